// Stand-in for the game server's API (org.bukkit.Particle): the particle kinds.
package org.bukkit;

public enum Particle {
	FLAME, LAVA, CLOUD, SMOKE_NORMAL, SMOKE_LARGE, HEART, VILLAGER_HAPPY, SPELL, SPELL_WITCH, PORTAL, REDSTONE, END_ROD, CRIT, DRIP_LAVA, EXPLOSION_NORMAL, FIREWORKS_SPARK
}
