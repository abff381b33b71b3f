// Stand-in for MythicDrops' managers of custom items, socket gems and tiers: each kept by its id (or name).
package com.tealcube.minecraft.bukkit.mythicdrops.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class Registry<T> {
	private final Map<String, T> entries = new LinkedHashMap<>();

	/** Stand-in: adds (or replaces) the entry of that id. */
	public T register(String id, T entry) {
		entries.put(id.toLowerCase(), entry);
		return entry;
	}

	/** The entry of that id (any case), or null. */
	public T getById(String id) {
		return id == null ? null : entries.get(id.toLowerCase());
	}

	public T getByName(String name) {
		return getById(name);
	}
}
