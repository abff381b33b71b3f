/*
 * Helpers for numeric string checks, '&' color translation and reading a player's main-hand lore.
 * hasSkillLore compares that lore with each skill's configured Lore entry.
 */
package to.gallalix.factorycraft.CombinationHits.Utils;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.CombinationHits.Main;

public class Utils {
	private static Plugin plugin = Main.instance;

	static FileConfiguration file = plugin.getConfig();

	/**
	 * Only values Long.parseLong accepts pass: "12" and "-3" do, "1.5" and "" do not.
	 */
	public static boolean isNumber(final String s) {
        try {
            Long.parseLong(s);
        } catch (final NumberFormatException ex) {
            return false;
        }
        return true;
    }

	public static String getText(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	/**
	 * Returns "" for an empty hand or an item without lore, otherwise the list's toString, e.g.
	 * "[A, B]".
	 */
	public static String getLoreInHand(final Player p) {
		if (p.getInventory().getItemInMainHand().getType() == Material.AIR) {
			return "";
		} else if (!p.getInventory().getItemInMainHand().getItemMeta().hasLore()) {
			return "";
		} else {
			return p.getInventory().getItemInMainHand().getItemMeta().getLore().toString();
		}

	}

	public static boolean hasSkillLore(final Player p, final HashMap<Player, String> combinations) {
		String lore = getLoreInHand(p);
		file = plugin.getConfig();
		ConfigurationSection configSection = file.getConfigurationSection("CombinationHits.Hits");

		// Lore is translated first so configured '&' codes match the item's color codes in the
		// substring test.
		for (String key : configSection.getKeys(false)) {
			String skillLore = getText(file.getString("CombinationHits.Hits." + key + "." + "Lore"));

			if (lore.contains(skillLore)) {
				return true;
			}
		}

		return false;
	}

	// Returns the clicks after the first '.' of the player's combination, or null if there are none
	public static String getClickCombination(final Player p, final HashMap<Player, String> combinations) {
		if (combinations.get(p).length() == 0) {
			return null;
		}

		// "x.LRL.R" yields "LRL"; "x" gives one part and so null.
		final String[] combinationParts = combinations.get(p).split("\\.");

		if (combinationParts.length > 1 && combinationParts[1] != null) {
			return combinationParts[1];
		} else {
			return null;
		}
	}
}
