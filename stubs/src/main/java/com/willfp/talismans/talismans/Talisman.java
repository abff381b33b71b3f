// Stand-in for a talisman of the Talismans plug-in (com.willfp.talismans.talismans.Talisman): its id and its item.
package com.willfp.talismans.talismans;

import org.bukkit.inventory.ItemStack;

public class Talisman {
	private final String id;
	private final ItemStack item;

	Talisman(String id, ItemStack item) {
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
