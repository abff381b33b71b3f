// Stand-in for an EcoItems item (com.willfp.ecoitems.items.EcoItem): its id and its item.
package com.willfp.ecoitems.items;

import org.bukkit.inventory.ItemStack;

public class EcoItem {
	private final String id;
	private final ItemStack item;

	EcoItem(String id, ItemStack item) {
		this.id = id;
		this.item = item;
	}

	public String getID() {
		return id;
	}

	public ItemStack getItemStack() {
		return item.clone();
	}
}
