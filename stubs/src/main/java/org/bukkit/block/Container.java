// Stand-in for the game server's API (org.bukkit.block.Container): a container block (a chest) and the inventory it
// holds; the stand-in's Block keeps one for a CHEST block (see Block.getContainer).
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Container implements InventoryHolder {
	private final Block block;
	private final Inventory inventory;

	public Container(Block block) {
		this.block = block;
		this.inventory = Bukkit.createInventory(this, 27, "Chest");
	}

	public Location getLocation() {
		return block.getLocation();
	}

	@Override
	public Inventory getInventory() {
		return inventory;
	}
}
