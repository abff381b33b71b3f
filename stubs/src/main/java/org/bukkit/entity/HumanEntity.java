// Stand-in for the game server's API (org.bukkit.entity.HumanEntity): a living entity with an inventory.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {
	private final PlayerInventory inventory = new PlayerInventory(this);

	public HumanEntity(Location location, EntityType type) {
		super(location, type);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}
}
