/*
 * Turns left and right clicks made with an item in the main hand into a growing combination
 * string, shows it on the action bar and casts a skill when it matches. The static maps are shared
 * with DamageHandler and CooldownHandler. Each click appends to the combination, casts through
 * SkillsHandler when HitsChecker finds a match, and then restarts the expiry timer.
 */
package to.gallalix.factorycraft.CombinationHits.Events;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.CombinationHits.CooldownHandler;
import to.gallalix.factorycraft.CombinationHits.Main;
import to.gallalix.factorycraft.CombinationHits.SkillsHandler;
import to.gallalix.factorycraft.CombinationHits.Utils.ActionBar;
import to.gallalix.factorycraft.CombinationHits.Utils.ConfigManager;
import to.gallalix.factorycraft.CombinationHits.Utils.Utils;

public class ClickHandler implements Listener {
	private static Plugin plugin = Main.instance;
	/**
	 * Holds one pending expiry task id per player, replaced on every counted click.
	 */
	public static HashMap<Player, Integer> expireSchedulerId = new HashMap<Player, Integer>();
	public static HashMap<Player, String> combinations = new HashMap<Player, String>();
	public static HashMap<Player, String> actionBarTexts = new HashMap<Player, String>();

	@EventHandler
	public void anyClick(PlayerInteractEvent event) {
		Player p = event.getPlayer();

		if (!ConfigManager.isConfigFileValid()) {
			return;
		}
		if (p.getInventory().getItemInMainHand().getType() == Material.AIR) {
			return;
		}
		// Interact events can also arrive for the off hand; only the main-hand event is counted.
		if (!EquipmentSlot.HAND.equals(event.getHand())) {
			return;
		}
		String click = "";
		if (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) {
			click = "L";
		} else if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			click = "R";
		} else {
			// Physical actions, such as stepping on a plate, give neither L nor R and are ignored.
			return;
		}

		if (Utils.hasSkillLore(p, combinations)) {
			if (combinations.get(p) != null) {
				String currentCombination = combinations.get(p);
				combinations.remove(p);
				combinations.put(p, currentCombination + click);
			} else {

				// The first click starts the string with the prefix, giving for example
				// CombinationHits.R. Later clicks extend it, for example to CombinationHits.RRRL.
				combinations.put(p, "CombinationHits." + click);
			}
			// During a cooldown the clicks are still recorded, but the action bar is left to the
			// countdown message.
			if (CooldownHandler.cooldown.getOrDefault(p, 0.0) <= 0) {
				String actionBarText = "";
				if (actionBarTexts.get(p) != null) {
					actionBarText = actionBarTexts.get(p);
					actionBarTexts.remove(p);
				}

				if (click == "L") {
					actionBarTexts.put(p, actionBarText + ConfigManager.getActionBarLeftClick());
				}

				if (click == "R") {
					actionBarTexts.put(p, actionBarText + ConfigManager.getActionBarRightClick());
				}
				ActionBar.sendActionBar(p, actionBarTexts.get(p));
			}

			// check if skills exist
			if (HitsChecker.isHitValid(p, combinations)) {

				SkillsHandler.castSkills(p, combinations);
			}

			// Cancelling first keeps a single expiry task per player, so the delay restarts from
			// the latest click. The default 0 is used when no task was scheduled.
			Bukkit.getServer().getScheduler().cancelTask(expireSchedulerId.getOrDefault(p, 0));
			expireSchedulerId.put(p, Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

				@Override
				public void run() {
					// If a cooldown is running, the combination is left for the countdown to
					// clear.
					if (CooldownHandler.cooldown.getOrDefault(p, 0.0) <= 0) {
						combinations.remove(p);
						actionBarTexts.remove(p);
						ActionBar.sendActionBar(p, ConfigManager.getCombinationClearMessage());
					}
				}
			}, ConfigManager.getCombinationExpireTime()));

		}

	}

}
