// Stand-in for a MythicMobs item (io.lumine.mythic.core.items.MythicItem): its internal name and its item.
package io.lumine.mythic.core.items;

import org.bukkit.inventory.ItemStack;

public class MythicItem {
	private final String internalName;
	private final ItemStack item;

	MythicItem(String internalName, ItemStack item) {
		this.internalName = internalName;
		this.item = item;
	}

	public String getInternalName() {
		return internalName;
	}

	ItemStack generateItemStack() {
		return item.clone();
	}
}
