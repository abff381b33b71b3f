/*
 * Counts a player's melee hit on any entity as a left click in the same flow as ClickHandler. Hits
 * and clicks share one combination, one action bar text and one expiry task per player. A match
 * found by HitsChecker is cast through SkillsHandler, and the expiry timer restarts after every
 * hit.
 */
package to.gallalix.factorycraft.CombinationHits.Events;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.CombinationHits.CooldownHandler;
import to.gallalix.factorycraft.CombinationHits.Main;
import to.gallalix.factorycraft.CombinationHits.SkillsHandler;
import to.gallalix.factorycraft.CombinationHits.Utils.ActionBar;
import to.gallalix.factorycraft.CombinationHits.Utils.ConfigManager;
import to.gallalix.factorycraft.CombinationHits.Utils.Utils;

public class DamageHandler implements Listener {
	private Plugin plugin = Main.instance;
	/**
	 * These fields reference ClickHandler's own map objects.
	 */
	private HashMap<Player, Integer> expireSchedulerId = ClickHandler.expireSchedulerId;
	private HashMap<Player, String> combinations = ClickHandler.combinations;
	private HashMap<Player, String> actionBarTexts = ClickHandler.actionBarTexts;

	@EventHandler
	public void Damage(EntityDamageByEntityEvent event) {
		// Damage whose damager is not a Player, such as a projectile, is ignored.
		if (!(event.getDamager() instanceof Player)) {
			return;
		}
		Player p = (Player) event.getDamager();

		if (!ConfigManager.isConfigFileValid()) {
			return;
		}
		// Unlike ClickHandler there is no hand check; the main-hand item alone decides whether the
		// hit counts.
		if (p.getInventory().getItemInMainHand().getType() == Material.AIR) {
			return;
		}
		// Every hit counts as L, so the action bar gets the left-click symbol.
		String click = "L";

		if (Utils.hasSkillLore(p, combinations)) {
			if (combinations.get(p) != null) {
				String currentCombination = combinations.get(p);
				combinations.remove(p);
				combinations.put(p, currentCombination + click);
			} else {
				combinations.put(p, "CombinationHits." + click);
			}
			// While a cooldown runs, the hit is recorded but the action bar keeps the countdown.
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

			// Restarts the shared expiry timer, so both clicks and hits push the clearing back by
			// the expire time.
			Bukkit.getServer().getScheduler().cancelTask(expireSchedulerId.getOrDefault(p, 0));
			expireSchedulerId.put(p, Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

				@Override
				public void run() {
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
