// Stand-in for EcoItems' item registry (com.willfp.ecoitems.items.EcoItems): items by id, each marked with it
// (ecoitems:item).
package com.willfp.ecoitems.items;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

import standin.Marks;

public final class EcoItems {
	public static final EcoItems INSTANCE = new EcoItems();
	private final Map<String, EcoItem> items = new LinkedHashMap<>();

	private EcoItems() {
	}

	/** Stand-in: adds (or replaces) the item of that id, made from the base item. */
	public EcoItem register(String id, ItemStack base) {
		EcoItem item = new EcoItem(id, Marks.mark(base, "ecoitems", "item", id));
		items.put(id, item);
		return item;
	}

	/** The item of that id, or null. */
	public EcoItem getByID(String id) {
		return items.get(id);
	}

	public List<EcoItem> values() {
		return new ArrayList<>(items.values());
	}
}
