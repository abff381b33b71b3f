/*
 * Handles the plugin's command: "reload" rereads the configuration and refreshes the copy Utils
 * reads from, and the query subcommands send the player the prefix or a named detector's settings.
 * No arguments, help and console senders end early with false.
 */
package to.gallalix.factorycraft.ScoreboardInjector.Commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import to.gallalix.factorycraft.ScoreboardInjector.Main;
import to.gallalix.factorycraft.ScoreboardInjector.Utils.Utils;

public class Commands implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Help
		if (args.length == 0) {
			// Returning false makes Bukkit send the usage text declared for this command, which
			// serves as the help.
			return false;
		}
		
		// Help
		if (args[0].equalsIgnoreCase("help")) {
			return false;
		}
		
		// Player only
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou must be player to execute this command."));
			return false;
		}
		Player player = (Player)sender;
		
		
		
		// reload
		if (args[0].equalsIgnoreCase("reload")) {
			Main.getInstance().reloadConfig();
			// reloadConfig gives the plugin a fresh configuration object, so the static reference
			// in Utils is reassigned here, or every getter would keep reading the old values.
			Utils.config = (YamlConfiguration) Main.getInstance().getConfig();
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aConfiguration reloaded."));
			return true;
		}
		
		// getPrefix
		if (args[0].equalsIgnoreCase("getPrefix")) {
			player.sendMessage(Utils.getPrefix());
		}
		
		// getDetectorText
		if (args[0].equalsIgnoreCase("getDetectorText") && args.length > 1) {
			// args[1] is the detector name; the list prints as "[a, b]", or "[]" when the detector
			// has no String entry.
			player.sendMessage(Utils.getDetectorText(args[1]).toString());
		}
		
		// isScoreboardTextChangeEnabled
		if (args[0].equalsIgnoreCase("isScoreboardTextChangeEnabled") && args.length > 1) {
			player.sendMessage(Utils.isScoreboardTextChangeEnabled(args[1]) + "");
		}
		
		// getScoreboardTextChangeText
		if (args[0].equalsIgnoreCase("getScoreboardTextChangeText") && args.length > 1) {
			player.sendMessage(Utils.getScoreboardTextChangeText(args[1]).toString());
		}
		
		// isScoreboardTemplateLoadEnabled
		if (args[0].equalsIgnoreCase("isScoreboardTemplateLoadEnabled") && args.length > 1) {
			player.sendMessage(Utils.isScoreboardTemplateLoadEnabled(args[1]) + "");
		}
		
		// getScoreboardTemplateLoad
		if (args[0].equalsIgnoreCase("getScoreboardTemplateLoad") && args.length > 1) {
			player.sendMessage(Utils.getScoreboardTemplateLoad(args[1]));
		}
		
		// Every query subcommand and any unknown one end here, so Bukkit also sends the usage text
		// after the answer.
		return false;
	}

}
