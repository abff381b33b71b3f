// Stand-in for the game server's API (org.bukkit.GameMode).
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
