// Stand-in for the game server's API (org.bukkit.OfflinePlayer): a player known by name and UUID, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();
}
