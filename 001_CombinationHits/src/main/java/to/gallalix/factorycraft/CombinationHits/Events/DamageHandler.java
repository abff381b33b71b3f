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
	private HashMap<Player, Integer> schedulerId2 = ClickHandler.schedulerId2;
	private HashMap<Player, String> playerDB = ClickHandler.playerDB;
	private HashMap<Player, String> playerDB2 = ClickHandler.playerDB2;

	@EventHandler
	public void Damage(EntityDamageByEntityEvent event) {
		if (!(event.getDamager() instanceof Player)) {
			return;
		}
		Player p = (Player) event.getDamager();

		if (!ConfigManager.isConfigFileValid()) {
			return;
		}
		if (p.getInventory().getItemInMainHand().getType() == Material.AIR) {
			return;
		}
		String click = "";
		click = "L";

		if (Utils.hasSkillLore(p, playerDB)) {
			if (playerDB.get(p) != null) {
				String currentPhase = playerDB.get(p);
				playerDB.remove(p);
				playerDB.put(p, currentPhase + click);
			} else {
				playerDB.put(p, "CombinationHits" + "." + click);
			}
			if (CooldownHandler.cooldown.getOrDefault(p, 0.0) <= 0) {
				String actionBarText = "";
				if (playerDB2.get(p) != null) {
					actionBarText = playerDB2.get(p);
					playerDB2.remove(p);
				}

				if (click == "L") {
					playerDB2.put(p, actionBarText + ConfigManager.getActionBarLeftClick());
				}

				if (click == "R") {
					playerDB2.put(p, actionBarText + ConfigManager.getActionBarRightClick());
				}
				ActionBar.sendActionBar(p, playerDB2.get(p));
			}

			// check if skills exist
			if (HitsChecker.isHitValid(p, playerDB)) {

				SkillsHandler.castSkills(p, playerDB);
			}

			Bukkit.getServer().getScheduler().cancelTask(schedulerId2.getOrDefault(p, 0));
			schedulerId2.put(p, Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

				@Override
				public void run() {
					if (CooldownHandler.cooldown.getOrDefault(p, 0.0) <= 0) {
						playerDB.remove(p);
						playerDB2.remove(p);
						ActionBar.sendActionBar(p, ConfigManager.getCombinationClearMessage());
					}
				}
			}, ConfigManager.getCombinationExpireTime()));
		}
	}

}
