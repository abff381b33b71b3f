// Stand-in for the game server's API (org.bukkit.persistence.PersistentDataContainer): values kept on an item's meta
// under namespaced keys; saved with the meta (as "PublicBukkitValues", key text to value).
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
	private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

	public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
		values.put(key, type.getComplexType().cast(value));
	}

	public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) {
		return type.getComplexType().isInstance(values.get(key));
	}

	public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
		return has(key, type) ? type.getComplexType().cast(values.get(key)) : null;
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	/** The stand-in's saved form: key text to value (what the meta writes as PublicBukkitValues). */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<>();
		values.forEach((k, v) -> map.put(k.toString(), v));
		return map;
	}

	/** The stand-in's saved form read back (string values; an invalid key is skipped). */
	public static PersistentDataContainer fromMap(Map<?, ?> map) {
		PersistentDataContainer data = new PersistentDataContainer();
		map.forEach((k, v) -> {
			NamespacedKey key = NamespacedKey.fromString(String.valueOf(k));
			if (key != null && v != null) {
				data.values.put(key, String.valueOf(v));
			}
		});
		return data;
	}

	public PersistentDataContainer copy() {
		PersistentDataContainer copy = new PersistentDataContainer();
		copy.values.putAll(values);
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PersistentDataContainer && ((PersistentDataContainer) obj).values.equals(values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}
}
