// Stand-in for the Talismans plug-in's registry (com.willfp.talismans.talismans.Talismans): talismans by id, each
// item marked with it (talismans:talisman).
package com.willfp.talismans.talismans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

import standin.Marks;

public final class Talismans {
	private static final Map<String, Talisman> TALISMANS = new LinkedHashMap<>();

	private Talismans() {
	}

	/** Stand-in: adds (or replaces) the talisman of that id, its item made from the base item. */
	public static Talisman register(String id, ItemStack base) {
		Talisman talisman = new Talisman(id, Marks.mark(base, "talismans", "talisman", id));
		TALISMANS.put(id, talisman);
		return talisman;
	}

	/** The talisman of that id, or null. */
	public static Talisman getByID(String id) {
		return TALISMANS.get(id);
	}

	public static List<Talisman> values() {
		return new ArrayList<>(TALISMANS.values());
	}
}
