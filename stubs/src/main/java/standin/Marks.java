// The host's helper for the stand-ins of item plug-ins: the marks (persistent data values on the meta) that a
// plug-in's item carries, by which the plug-in knows its items again.
package standin;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class Marks {
	private Marks() {
	}

	/** A copy of the item with namespace:key set to value. */
	public static ItemStack mark(ItemStack item, String namespace, String key, String value) {
		ItemStack copy = item.clone();
		ItemMeta meta = copy.getItemMeta();
		meta.getPersistentDataContainer().set(new NamespacedKey(namespace, key), PersistentDataType.STRING, value);
		copy.setItemMeta(meta);
		return copy;
	}

	/** The value of namespace:key on the item, or null. */
	public static String read(ItemStack item, String namespace, String key) {
		ItemMeta meta = item == null ? null : item.getItemMeta();
		return meta == null ? null : meta.getPersistentDataContainer().get(new NamespacedKey(namespace, key), PersistentDataType.STRING);
	}
}
