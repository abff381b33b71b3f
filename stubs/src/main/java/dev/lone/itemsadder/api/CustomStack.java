// Stand-in for ItemsAdder's custom items (dev.lone.itemsadder.api.CustomStack): items by namespace:id, each marked
// with it (itemsadder:id), found again by id (with or without the namespace) or from a marked item.
package dev.lone.itemsadder.api;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

import standin.Marks;

public class CustomStack {
	private static final Map<String, CustomStack> REGISTRY = new LinkedHashMap<>();
	private final String id;
	private final ItemStack item;

	private CustomStack(String id, ItemStack item) {
		this.id = id;
		this.item = item;
	}

	/** Stand-in: adds (or replaces) the custom item namespace:id, made from the base item. */
	public static CustomStack register(String namespacedId, ItemStack base) {
		String[] parts = namespacedId.split(":", 2);
		CustomStack stack = new CustomStack(parts[1], Marks.mark(base, "itemsadder", "id", namespacedId));
		REGISTRY.put(namespacedId, stack);
		return stack;
	}

	/** The custom item of that namespace:id, or of that id in any namespace; null when there is none. */
	public static CustomStack getInstance(String id) {
		if (id == null) {
			return null;
		}
		if (REGISTRY.containsKey(id)) {
			return REGISTRY.get(id);
		}
		return REGISTRY.values().stream().filter(s -> s.id.equals(id)).findFirst().orElse(null);
	}

	/** The custom item that the item is a stack of, or null. */
	public static CustomStack byItemStack(ItemStack item) {
		String id = Marks.read(item, "itemsadder", "id");
		return id == null ? null : REGISTRY.get(id);
	}

	public String getId() {
		return id;
	}

	public ItemStack getItemStack() {
		return item.clone();
	}
}
