// Stand-in for PlaceholderAPI (me.clip.placeholderapi.PlaceholderAPI): fills the player placeholders the parts use.
package me.clip.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {
	private PlaceholderAPI() {
	}

	/**
	 * Fills just three fixed placeholders, not PlaceholderAPI's registered expansions.
	 */
	public static String setPlaceholders(OfflinePlayer player, String text) {
		if (player == null || text == null) {
			return text;
		}
		text = text.replace("%player_name%", String.valueOf(player.getName()));
		Player online = player.getPlayer();
		return online == null ? text : text.replace("%player_level%", String.valueOf(online.getLevel())).replace("%player_exp%", String.valueOf(online.getExp()));
	}
}
