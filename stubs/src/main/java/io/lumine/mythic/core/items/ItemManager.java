// Stand-in for MythicMobs' item manager: the MythicMobs items by internal name, each marked with it
// (mythicmobs:type).
package io.lumine.mythic.core.items;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

import standin.Marks;

public class ItemManager {
	private final Map<String, MythicItem> items = new LinkedHashMap<>();

	/** Stand-in: adds (or replaces) the item of that internal name, made from the base item. */
	public MythicItem register(String internalName, ItemStack base) {
		MythicItem item = new MythicItem(internalName, Marks.mark(base, "mythicmobs", "type", internalName.toLowerCase()));
		items.put(internalName, item);
		return item;
	}

	/** A new stack of the item of that internal name, or null when there is none. */
	public ItemStack getItemStack(String internalName) {
		MythicItem item = items.get(internalName);
		return item == null ? null : item.generateItemStack();
	}

	public Collection<MythicItem> getItems() {
		return new ArrayList<>(items.values());
	}
}
