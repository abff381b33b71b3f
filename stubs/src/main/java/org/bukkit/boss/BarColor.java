// Stand-in for the server's boss bar colours (org.bukkit.boss.BarColor).
package org.bukkit.boss;

public enum BarColor {
	PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
