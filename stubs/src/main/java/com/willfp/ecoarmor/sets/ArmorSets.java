// Stand-in for EcoArmor's registry of armour sets (com.willfp.ecoarmor.sets.ArmorSets).
package com.willfp.ecoarmor.sets;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public final class ArmorSets {
	private static final Map<String, ArmorSet> SETS = new LinkedHashMap<>();

	private ArmorSets() {
	}

	/** Stand-in: adds (or replaces) the set of that id, its pieces made from the base item of each slot (all four). */
	public static ArmorSet register(String id, Map<ArmorSlot, ItemStack> pieces) {
		if (!pieces.keySet().containsAll(java.util.EnumSet.allOf(ArmorSlot.class))) {
			throw new IllegalArgumentException("An armour set has a piece for each slot");
		}
		ArmorSet set = new ArmorSet(id, pieces);
		SETS.put(id, set);
		return set;
	}

	/** The set of that id, or null. */
	public static ArmorSet getByID(String id) {
		return SETS.get(id);
	}

	public static List<ArmorSet> values() {
		return new ArrayList<>(SETS.values());
	}
}
