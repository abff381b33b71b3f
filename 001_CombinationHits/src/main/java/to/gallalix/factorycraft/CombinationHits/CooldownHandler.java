/*
 * Runs the per-player countdown that follows a cast. cooldownPerLevel stores a tick count, reduced
 * by the player's level, in the shared cooldown map and schedules a repeating task that shows it
 * on the action bar. When the count drops below zero, the task clears the player's combination and
 * text, which it shares with ClickHandler, and cancels itself.
 */
package to.gallalix.factorycraft.CombinationHits;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.CombinationHits.Events.ClickHandler;
import to.gallalix.factorycraft.CombinationHits.Utils.ActionBar;
import to.gallalix.factorycraft.CombinationHits.Utils.ConfigManager;

public class CooldownHandler {
	public static HashMap<Player, Integer> schedulerId = new HashMap<Player, Integer>();
	public static Plugin plugin = Main.instance;
	FileConfiguration file = plugin.getConfig();
	public static HashMap<Player, Double> cooldown = new HashMap<Player, Double>();

	private static HashMap<Player, String> combinations = ClickHandler.combinations;
	private static HashMap<Player, String> actionBarTexts = ClickHandler.actionBarTexts;

	public static void cooldownPerLevel(Player p) {
		double cooldown = ConfigManager.getCooldownTime();
		int level = p.getLevel();
		double cooldownPerLevel = ConfigManager.getCooldownPerLevel();
		double cooldownDeduction = ConfigManager.getCooldownDeduction();
		double maxLevel = ConfigManager.getCooldownMaxLevel();

		// The level is capped at maxLevel before scaling. With base 100, level 30, maxLevel 20,
		// per-level 5 and deduction 10, the result is 100 - 20/5*10 = 60 ticks. Math.min returns a
		// double, so this is not integer division.
		cooldown -= Math.min(level, maxLevel) / cooldownPerLevel * cooldownDeduction;
		CooldownHandler.cooldown.put(p, cooldown);

		// Start counting down
		schedulerId.put(p, Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			@Override
			public void run() {
				// convert from tick to second
				double cooldown = CooldownHandler.cooldown.get(p);
				// A count of 60 ticks shows as 3.0.
				String time = String.format("%.1f", cooldown / 20);
				String msg = ConfigManager.getActionBarCooldownMessage();
				msg=msg.replaceAll("%time%", time);
				ActionBar.sendActionBar(p, msg);
				// The count is decremented before the check. A start of 60 shows 3.0 down to 0.0,
				// and the run that stores -1 ends the countdown.
				CooldownHandler.cooldown.put(p, --cooldown);
				if (cooldown < 0) {
					combinations.remove(p);
					actionBarTexts.remove(p);
					ActionBar.sendActionBar(p, ConfigManager.getActionBarCooldownCompleteMessage());
					// The task cancels itself with the id stored when it was scheduled.
					Bukkit.getServer().getScheduler().cancelTask(schedulerId.get(p));
				}
			}
		}, 0L, 0L));

	}

}
