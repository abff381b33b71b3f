// Stand-in for the game server's API (org.bukkit.OfflinePlayer): a player known by name and UUID, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();

	default org.bukkit.entity.Player getPlayer() {
		org.bukkit.entity.Player player = Bukkit.getServer().getPlayer(getUniqueId());
		return player != null && player.isOnline() ? player : null;
	}

	default boolean isOnline() {
		return getPlayer() != null;
	}
}
