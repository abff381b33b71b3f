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

	public static String getLoreInHand(final Player p) {
		if (p.getInventory().getItemInMainHand().getType() == Material.AIR) {
			return "";
		} else if (!p.getInventory().getItemInMainHand().getItemMeta().hasLore()) {
			return "";
		} else {
			return p.getInventory().getItemInMainHand().getItemMeta().getLore().toString();
		}

	}

	public static boolean hasSkillLore(final Player p, final HashMap<Player, String> playerDB) {
		String lore = getLoreInHand(p);
		file = plugin.getConfig();
		ConfigurationSection configSection = file.getConfigurationSection("CombinationHits.Hits");

		for (String key : configSection.getKeys(false)) {
			String gettedLore = getText(file.getString("CombinationHits.Hits." + key + "." + "Lore"));

			if (lore.contains(gettedLore)) {
				return true;
			}
		}

		return false;
	}

	// Returns the part after the first '.' of the player's stored entry, or null if there is none
	public static String splitedSkills(final Player p, final HashMap<Player, String> playerDB) {
		if (playerDB.get(p).length() == 0) {
			return null;
		}

		final String[] playerDBsplit = playerDB.get(p).split("\\.");

		if (playerDBsplit.length > 1 && playerDBsplit[1] != null) {
			return playerDBsplit[1];
		} else {
			return null;
		}
	}
}
