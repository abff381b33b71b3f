// Stand-in for the MMOItems plug-in's main class (net.Indyuce.mmoitems.MMOItems): items by type and id, each marked
// with its type and id (mmoitems:type, mmoitems:id), which the static getters read back from any item.
package net.Indyuce.mmoitems;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import standin.Marks;

public class MMOItems extends JavaPlugin {
	public static MMOItems plugin;
	private final Map<String, ItemStack> items = new LinkedHashMap<>();

	public MMOItems() {
		plugin = this;
	}

	private static String key(String type, String id) {
		return type.toUpperCase(Locale.ROOT) + "." + id.toUpperCase(Locale.ROOT);
	}

	/** Stand-in: adds (or replaces) the item of that type and id, made from the base item. */
	public ItemStack register(String type, String id, ItemStack base) {
		ItemStack item = Marks.mark(Marks.mark(base, "mmoitems", "type", type.toUpperCase(Locale.ROOT)), "mmoitems", "id", id.toUpperCase(Locale.ROOT));
		items.put(key(type, id), item);
		return item.clone();
	}

	/** A new stack of the item of that type and id, or null when there is none. */
	public ItemStack getItem(String type, String id) {
		ItemStack item = type == null || id == null ? null : items.get(key(type, id));
		return item == null ? null : item.clone();
	}

	/** The MMOItems type of an item, or null when it is no MMOItems item. */
	public static String getType(ItemStack item) {
		return Marks.read(item, "mmoitems", "type");
	}

	public static String getTypeName(ItemStack item) {
		return getType(item);
	}

	public static String getID(ItemStack item) {
		return Marks.read(item, "mmoitems", "id");
	}
}
