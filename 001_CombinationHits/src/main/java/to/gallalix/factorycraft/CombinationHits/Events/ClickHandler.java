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
	public static HashMap<Player, Integer> schedulerId2 = new HashMap<Player, Integer>();
	public static HashMap<Player, String> playerDB = new HashMap<Player, String>();
	public static HashMap<Player, String> playerDB2 = new HashMap<Player, String>();

	@EventHandler
	public void anyClick(PlayerInteractEvent event) {
		Player p = event.getPlayer();

		if (!ConfigManager.isConfigFileValid()) {
			return;
		}
		if (p.getInventory().getItemInMainHand().getType() == Material.AIR) {
			return;
		}
		if (!EquipmentSlot.HAND.equals(event.getHand())) {
			return;
		}
		String click = "";
		if (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) {
			click = "L";
		} else if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			click = "R";
		} else {
			return;
		}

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
