// Stand-in for an EcoArmor upgrade tier (com.willfp.ecoarmor.upgrades.Tier): its id and its upgrade crystal.
package com.willfp.ecoarmor.upgrades;

import org.bukkit.inventory.ItemStack;

public class Tier {
	private final String id;
	private final ItemStack crystal;

	Tier(String id, ItemStack crystal) {
		this.id = id;
		this.crystal = crystal;
	}

	public String getID() {
		return id;
	}

	public ItemStack getCrystal() {
		return crystal.clone();
	}
}
