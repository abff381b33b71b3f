// Stand-in for the game server's API (org.bukkit.scoreboard.DisplaySlot).
package org.bukkit.scoreboard;

public enum DisplaySlot {
	BELOW_NAME, PLAYER_LIST, SIDEBAR
}
