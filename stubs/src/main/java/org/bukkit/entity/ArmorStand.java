// Stand-in for the game server's API (org.bukkit.entity.ArmorStand).
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends LivingEntity {
	public ArmorStand(Location location) {
		super(location, EntityType.ARMOR_STAND);
	}
}
