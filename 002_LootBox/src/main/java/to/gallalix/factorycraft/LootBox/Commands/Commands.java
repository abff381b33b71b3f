/*
 * Handles the /LootBox command by switching on the first argument, ignoring case, to help, reload,
 * give, create, listItem, addItem, summon or purchase. Each branch checks the LootBox.Admin or
 * LootBox.User permission and then checks its arguments in order, stopping at the first problem
 * with a colored chat message. Valid requests are passed on to PurcUtils, Utils, BoxUtils or the
 * GUI classes. Help, reload, give, create and listItem work for any sender, while every later
 * branch needs a player. The method returns false only when a create price fails to parse, or when
 * an addItem drop chance is missing, fails to parse or lies outside 0 to 100, so Bukkit also
 * prints the command's usage text.
 */
package to.gallalix.factorycraft.LootBox.Commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.LootBox.GUI.PurchaseGui;
import to.gallalix.factorycraft.LootBox.GUI.ViewLootsGui;
import to.gallalix.factorycraft.LootBox.Main;
import to.gallalix.factorycraft.LootBox.Utils.BoxUtils;
import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;
import to.gallalix.factorycraft.LootBox.Utils.Utils;

public class Commands implements CommandExecutor{
	/**
	 * Read when the executor is constructed; Main builds this executor in onEnable after setting
	 * its instance, so the field holds the running plugin.
	 */
	Plugin plugin = Main.getInstance();
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// A bare /lb behaves like /lb help and needs either permission.
		if (args.length == 0) {
			if (sender.hasPermission("LootBox.Admin") || sender.hasPermission("LootBox.User")) {
				HelpPage(sender);
			}
			else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to perform this command."));
			}
		}
		else if (args[0].equalsIgnoreCase("help")) {
			if (sender.hasPermission("LootBox.Admin") || sender.hasPermission("LootBox.User")) {
				HelpPage(sender);
			}
			else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to perform this command."));
			}
		}
		else if (args[0].equalsIgnoreCase("reload")) {
			// Only the Admin permission may reload; the reload re-reads the plugin config and does
			// not touch the language file.
			if (sender.hasPermission("LootBox.Admin")) {
				plugin.reloadConfig();
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aConfiguration reloaded."));
			}
			else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to perform this command."));
			}
		}
		else if (args[0].equalsIgnoreCase("give")) {
			if (sender.hasPermission("LootBox.Admin")) {
				if (args.length == 1) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cPlease enter LootBox type."));
				}
				else if (!PurcUtils.isLootBoxTypeExist(args[1])){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cLootBox type you've entered does not exist."));
				}
				else {
					Player pReceiver = null;
					// With no player argument the box goes to the sender; console senders get an
					// error here and nothing is given.
					if (args.length == 2) {
						if (sender instanceof Player) {
							pReceiver = (Player) sender;
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou cannot give an item to console!"));
						}
					}
					else {
						// A third argument names the receiver, who must be online; an unknown or
						// offline name leaves pReceiver null.
						pReceiver = plugin.getServer().getPlayer(args[2]);
						if (pReceiver == null) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe specified player is not online."));
						}
					}
					// pReceiver is still null after a console self-give or an offline name, and
					// both cases were already reported.
					if (pReceiver != null) {
						ItemStack item = PurcUtils.getBoxItem(args[1]);
						pReceiver.getInventory().addItem(item);
						// The display name is read from the built item, and its & codes are
						// translated along with the rest of both messages.
						String name = item.getItemMeta().getDisplayName();
						pReceiver.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a"+sender.getName()+" gave you a \""+name+"&a\"."));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou gave "+pReceiver.getName()+" a \""+name+"&a\"."));
					}
				}
			}
			else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to perform this command."));
			}
		}
		else if (args[0].equalsIgnoreCase("create")) {
			if (sender.hasPermission("LootBox.Admin")) {
				if (args.length == 1) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cPlease enter LootBox type."));
				}
				else if (PurcUtils.isLootBoxTypeExist(args[1])){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cLootBox type you've entered already exist."));
				}
				else if (args.length == 2) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cPlease enter LootBox skin."));
				}
				else if (args.length == 3) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cPlease enter LootBox price."));
				}
				else {
					try{
						Double.parseDouble(args[3]);
					}
					catch (NumberFormatException e) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cInvalid LootBox price."));
						return false;
					}
					if (args.length == 4) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cPlease enter LootBox display name."));
					}
					else {
						// Every argument from index 4 on is joined with single spaces, e.g. "/lb
						// create gold s1 100 Gold Box" gives i=4 → "Gold ", i=5 (last) → "Box", so
						// boxName is "Gold Box".
						String boxName = "";
						for (int i = 4;i < args.length;i ++) {
							if (i == args.length-1) {
								boxName += args[i];
							}
							else {
								boxName += args[i]+" ";
							}
						}
						Utils.createLootBox(args[1],args[2],Double.parseDouble(args[3]),boxName);
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eLootBox created. Information below:"));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aType: &b"+args[1]));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aSkin: &b"+args[2]));
						// The price is echoed as typed, e.g. "100", although a double was passed
						// to createLootBox.
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aPrice: &b"+args[3]));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aDisplay name: &b"+boxName));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aNext step please add the item to drop list by holding it in main hand and type"));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/lb addItem "+args[1]+" <Drop chance (0 - 100)>&a."));
					}
				}
			}
			else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to perform this command."));
			}
		}
		else if (args[0].equalsIgnoreCase("listItem")) {
			if (sender.hasPermission("LootBox.Admin")) {
				if (args.length == 1) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cPlease enter LootBox type."));
				}
				else {
					if (PurcUtils.isLootBoxTypeExist(args[1])) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eLoots of LootBox \""+PurcUtils.getDisplayName(args[1])+"&e\":"));
						int amount = 0;
						// A type with no saved loot makes size() throw NullPointerException, which
						// is caught and reported as "No loots".
						try {
							amount = PurcUtils.getBoxItems(args[1]).size();
						}
						catch (NullPointerException e) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b- No loots."));
							return true;
						}
						// Loot entries are numbered from 1 for display and read from the list at
						// index i-1.
						for (int i = 1;i <= amount;i++) {
							ItemStack item = PurcUtils.getBoxItems(args[1]).get(i-1);
							// Items without meta show an empty name between the quotes; the &
							// codes in real names are translated.
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a"+i+": &b"+item.getType()+" \""+(item.hasItemMeta() ? item.getItemMeta().getDisplayName() : "")+"&b\" x"+item.getAmount()));
						}
					}
					else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cLootBox type you've entered does not exist."));
					}
				}
			}
			else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to perform this command."));
			}
		}
		else {
			// Console senders reach this error for addItem, summon, purchase and any unknown
			// subcommand, instead of the help page.
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou must be player to execute this command."));
			}
			else {
				Player player = (Player) sender;
				if (args[0].equalsIgnoreCase("addItem")) {
					if (sender.hasPermission("LootBox.Admin")) {
						if (args.length == 1) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cPlease enter LootBox type."));
						}
						else if (!PurcUtils.isLootBoxTypeExist(args[1])){
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cLootBox type you've entered does not exist."));
						}
						else {
							// A missing third argument throws ArrayIndexOutOfBoundsException and
							// is caught separately, so the player is asked for the chance.
							try{
								Integer.parseInt(args[2]);
							}
							catch (NumberFormatException e) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cInvalid LootBox drop chance."));
								return false;
							}
							catch (ArrayIndexOutOfBoundsException e) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cPlease enter drop chance."));
								return false;
							}
							int chance = Integer.parseInt(args[2]);
							// Both ends are valid, so 0 and 100 are accepted and 101 or -1 are
							// rejected.
							if (chance < 0 || chance > 100) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cInvalid drop chance. (0 - 100)."));
								return false;
							}
							// Whatever stack is in the main hand is stored, and its amount and
							// type are echoed back.
							ItemStack heldItem = player.getInventory().getItemInMainHand();
							Utils.addHeldItemToBox(args[1], heldItem, chance);
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eAdded&b "+heldItem.getAmount()+" &eof&b "+heldItem.getType().toString()+" &enamed \"&b"+(heldItem.hasItemMeta() ? heldItem.getItemMeta().getDisplayName() : "")+"&e\" to&b "+args[1]+" &ewith &b"+args[2]+" &e drop chance."));
						}
					}
					else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to perform this command."));
					}
				}
				else if (args[0].equalsIgnoreCase("summon")) {
					if (sender.hasPermission("LootBox.Admin")) {
						if (args.length == 1) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cPlease enter LootBox type."));
						}
						else if (!PurcUtils.isLootBoxTypeExist(args[1])){
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cLootBox type you've entered does not exist."));
						}
						else {
							// The box is summoned at the player's own location for the given type.
							BoxUtils.summonLootBox(player,args[1]);
						}
					}
					else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to perform this command."));
					}
				}
				else if (args[0].equalsIgnoreCase("purchase")) {
					if (sender.hasPermission("LootBox.User")) {
						// The GUI work is handed to the Bukkit scheduler, which runs it on the
						// main server thread in a later tick.
						Bukkit.getScheduler().runTask(plugin, new Runnable() {
							@Override
							public void run() {
								player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 2);
								// The player's GUI state is reset before the GUI opens: main page
								// 1, no selected box, and no viewing page or box index.
								PurchaseGui.MainPage.put(player, 1);
								PurchaseGui.SelectedBox.put(player, null);
								ViewLootsGui.ViewPage.put(player, null);
								ViewLootsGui.SelectedBoxIndex.put(player, null);
								PurchaseGui.PurchaseGui(player);
							}
						});
					}
					else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to perform this command."));
					}
				}
				else {
					HelpPage(player);
				}
			}
		}
		return true;
	}
	
	/**
	 * Sends the fixed usage list; it takes a CommandSender, so the console can see it too.
	 */
	public void HelpPage(CommandSender sender) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&5--------------------&9[&eLootBox&9]&5--------------------"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&dMain command: /LootBox, /lb"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c<>: Required &d[]: Optional"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b/lb Give &c<Name> &d[Player]&b: &3Give player the specified LootBox. Give it to yourself if no specified player."));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b/lb Create &c<Type> <Skin> <Price> <Display name>&b: &3Save your held item as the loot of specified LootBox"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b/lb ViewLoots &c<Name>&b: &3List all possible loot's display name and material of specified LootBox"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b/lb AdddItem &c<Type> <Chance (0 - 100)>&b: &3Save your held item as the loot of specified LootBox with specified drop chance. Only 1 item will be dropped from all possible loot"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b/lb Summon &c<Type>&b: &3Summon specified LootBox at the location you are at"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b/lb Purchase: &3Open up LootBox purchase GUI"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b/lb Help: &3Show this help page"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b/lb Reload: &3Reload configuration"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&5--------------------&9[&eLootBox&9]&5--------------------"));
	}
}
