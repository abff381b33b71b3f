/*
 * Common base of the plugin's commands. Bukkit calls the four-argument onCommand, which first
 * turns away non-players when isPlayerOnly() is true, then turns away senders lacking
 * getPermission() when that is not null, and only then passes the arguments to the subclass's
 * two-argument onCommand. Each refusal sends a red message and returns true.
 */
package to.gallalix.factorycraft.mythicdungeons.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;

/*
 * A command that checks its permission and whether it is for players only before it runs
 */
public abstract class CommandBase implements CommandExecutor {
    protected MythicDungeons plugin;

    public CommandBase(MythicDungeons plugin) {
        this.plugin = plugin;
    }

    public abstract boolean onCommand(CommandSender sender, String[] args);

    public abstract String getName();

    public abstract String getPermission();

    public abstract boolean isPlayerOnly();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The player check comes first, so a console sender of a player-only command gets that
        // message whatever its permissions.
        if (isPlayerOnly() && !(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }
        // A null permission lets every sender through.
        if (getPermission() != null && !sender.hasPermission(getPermission())) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            return true;
        }
        // The subclass's result goes straight back to Bukkit, which prints the command's usage on
        // false.
        return onCommand(sender, args);
    }
}
