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
	public static int schedulerId = 0;
	public static Plugin plugin = Main.instance;
	FileConfiguration file = plugin.getConfig();
	public static double cooldown = 0;

	private static HashMap<Player, String> playerDB = ClickHandler.playerDB;
	private static HashMap<Player, String> playerDB2 = ClickHandler.playerDB2;

	public static void cooldownPerLevel(Player p) {
		cooldown = ConfigManager.getCooldownTime();
		int level = p.getLevel();
		double cooldownPerLevel = ConfigManager.getCooldownPerLevel();
		double cooldownDeduction = ConfigManager.getCooldownDeduction();
		double maxLevel = ConfigManager.getCooldownMaxLevel();

		cooldown -= level / cooldownPerLevel * cooldownDeduction;
		if (level >= maxLevel) {
			cooldown -= maxLevel / cooldownPerLevel * cooldownDeduction;
		}

		// Start counting down
		schedulerId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			@Override
			public void run() {
				// convert from tick to second
				String time = String.format("%.1f", cooldown / 20);
				String msg = ConfigManager.getActionBarCooldownMessage();
				msg=msg.replaceAll("%time%", time);
				ActionBar.sendActionBar(p, msg);
				cooldown--;
				if (cooldown < 0) {
					playerDB.remove(p);
					playerDB2.remove(p);
					ActionBar.sendActionBar(p, ConfigManager.getActionBarCoondownCompleteMessage());
					Bukkit.getServer().getScheduler().cancelTask(schedulerId);
				}
			}
		}, 0L, 0L);

	}

}
