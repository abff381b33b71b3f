// Stand-in for the game server's API (org.bukkit.entity.Item): an item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private final ItemStack item;

	public Item(Location location, ItemStack item) {
		super(location, EntityType.DROPPED_ITEM);
		this.item = item.clone();
	}

	public ItemStack getItemStack() {
		return item.clone();
	}
}
