/*
 * Handles the /ch command for senders with the configured permission node, and for the console: it
 * reloads the configuration, clears a player's combination and action bar text in ClickHandler's
 * shared maps, or runs ConfigManager's skill lookups. Anything else, including a query with too
 * few arguments, shows the help page. Senders without permission get the configured denial
 * message.
 */
package to.gallalix.factorycraft.CombinationHits.Commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.CombinationHits.Events.ClickHandler;
import to.gallalix.factorycraft.CombinationHits.Main;
import to.gallalix.factorycraft.CombinationHits.Utils.ConfigManager;
import to.gallalix.factorycraft.CombinationHits.Utils.Utils;

public class Commands implements CommandExecutor {
	private static Plugin plugin = Main.instance;
	FileConfiguration file = plugin.getConfig();

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The console passes even without the permission node.
		if (sender.hasPermission(ConfigManager.getPermissionNode()) || sender instanceof ConsoleCommandSender) {
			if (args.length == 0) {
				HelpPage(sender);
			} else {
				// Only args[0] picks the branch, matched case-insensitively.
				if (args[0].equalsIgnoreCase("reload")) {
					plugin.reloadConfig();
					// Checked after reloadConfig, so it reflects the freshly loaded file.
					if (ConfigManager.configFileEmpty()) {
						sender.sendMessage(ConfigManager.getPluginPrefix() + ChatColor.GREEN + "Configuration file empty, coping the default one.");
					}
					sender.sendMessage(ConfigManager.getPluginPrefix() + ChatColor.GREEN + "Configuration reloaded.");

				} else if (args[0].equalsIgnoreCase("reset")) {
					// With no player argument the sender itself is the map key. Only the
					// combination and action bar text are removed, so a running cooldown keeps
					// counting down.
					if (args.length < 2 || args[1] == null) {
						ClickHandler.combinations.remove(sender);
						ClickHandler.actionBarTexts.remove(sender);
						sender.sendMessage(ConfigManager.getPluginPrefix() + ChatColor.GREEN + "Your data was reset.");
					} else {
						// A null result means no online player matched the name, which is reported
						// below.
						if (Bukkit.getServer().getPlayer(args[1]) != null) {
							Player target = Bukkit.getServer().getPlayer(args[1]);
							ClickHandler.combinations.remove(target);
							ClickHandler.actionBarTexts.remove(target);
							sender.sendMessage(ConfigManager.getPluginPrefix() + ChatColor.GREEN + target.getName() + ChatColor.GREEN + "'s data was reset.");

						} else {
							sender.sendMessage(ConfigManager.getPluginPrefix() + ChatColor.GREEN + "No player with that name was found in server.");
						}
					}
				} else if (args[0].equalsIgnoreCase("getValueBySkills") && args.length >= 3) {
					sender.sendMessage(ConfigManager.getValueBySkills(args[1], args[2]));

				} else if (args[0].equalsIgnoreCase("getSkillsByValue") && args.length >= 3) {
					sender.sendMessage(ConfigManager.getSkillsByValue(args[1], args[2]));

				} else if (args[0].equalsIgnoreCase("getValueByValue") && args.length >= 4) {
					sender.sendMessage(ConfigManager.getValueByValue(args[1], args[2], args[3]));

				} else {
					HelpPage(sender);
				}
			}

		} else {
			// After getText processes the configured message, %prefix% in it is replaced with the
			// plugin prefix.
			String message = Utils.getText(ConfigManager.getPermissionMessage());
			message = message.replaceAll("%prefix%", ConfigManager.getPluginPrefix());
			sender.sendMessage(message);
		}

		// Always true, so Bukkit never prints the command's usage text; the messages above report
		// every outcome.
		return true;
	}

	/**
	 * Each usage line, with its & codes, goes through Utils.getText before it is sent.
	 */
	public void HelpPage(CommandSender sender) {
		sender.sendMessage(Utils.getText("&5----------" + ConfigManager.getPluginPrefix() + "&5----------"));
		sender.sendMessage(Utils.getText("&dMain command: /CombinedHit, /chit, /ch"));
		sender.sendMessage(Utils.getText("&c<>: Required &5[]: Optional"));
		sender.sendMessage(Utils.getText("&b/ch reload: &3Reload configuration"));
		sender.sendMessage(Utils.getText("&b/ch reset &5[Player]&3: &3Reset your/player's data"));
		sender.sendMessage(Utils.getText("&b/ch getValueBySkills &c<Skills Name> <Value Type>&b: &3get the value of the value type by entering the skills name"));
		sender.sendMessage(Utils.getText("&aEg: &3\"&6/ch getValueBySkills FlameThrower Name&3\" &aYou will get &3\"&6RRRL&3\""));
		sender.sendMessage(Utils.getText("&b/ch getSkillsByValue &c<Value> <Value Type>&b: &3Get skills name by entering value and the value type"));
		sender.sendMessage(Utils.getText("&aEg: &3\"&6/ch getValueBySkills RRRL Name&3\" &aYou will get &3\"&6FlameThrower&3\""));
		sender.sendMessage(Utils.getText("&b/ch getValueByValue &c<Value> <Value Type> <Return Value Type>&b: &3Get value of the return value type by entering value and the value type"));
		sender.sendMessage(Utils.getText("&aEg: &3\"&6/ch getValueByValue RRRL Name Lore&3\" &aYou will get &3\"&6右左右左拳&3\""));
		sender.sendMessage(Utils.getText("&b/ch reload: Reload configuration"));
		sender.sendMessage(Utils.getText("&5----------" + ConfigManager.getPluginPrefix() + "&5----------"));
	}
}
