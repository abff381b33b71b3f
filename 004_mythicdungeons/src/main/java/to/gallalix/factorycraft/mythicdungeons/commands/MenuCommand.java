package to.gallalix.factorycraft.mythicdungeons.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import to.gallalix.factorycraft.mythicdungeons.guis.menu.MenuGUI;

/*
 * The players' command: opens the menu of the dungeon groups and rooms
 */
public class MenuCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("Only players can open the dungeons menu.");
			return true;
		}
		Player player = (Player) sender;
		new MenuGUI(player, MenuGUI.MenuSorting.NONE, null, 1).open(player);
		return true;
	}
}
