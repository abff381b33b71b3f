// Stand-in for the game server's API (org.bukkit.entity.ArmorStand): a stand with a helmet, with or without gravity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ArmorStand extends LivingEntity {
	public ArmorStand(Location location) {
		super(location, EntityType.ARMOR_STAND);
	}

	private boolean gravity = true;
	private ItemStack helmet;

	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}

	public ItemStack getHelmet() {
		return helmet == null ? null : helmet.clone();
	}

	public void setHelmet(ItemStack item) {
		helmet = item == null ? null : item.clone();
	}
}
