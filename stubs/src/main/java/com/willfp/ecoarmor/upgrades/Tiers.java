// Stand-in for EcoArmor's registry of upgrade tiers (com.willfp.ecoarmor.upgrades.Tiers).
package com.willfp.ecoarmor.upgrades;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

import standin.Marks;

public final class Tiers {
	private static final Map<String, Tier> TIERS = new LinkedHashMap<>();

	private Tiers() {
	}

	/** Stand-in: adds (or replaces) the tier of that id, its upgrade crystal made from the base item. */
	public static Tier register(String id, ItemStack crystalBase) {
		Tier tier = new Tier(id, Marks.mark(crystalBase, "ecoarmor", "upgrade_crystal", id));
		TIERS.put(id, tier);
		return tier;
	}

	/** The tier of that id, or null. */
	public static Tier getByID(String id) {
		return TIERS.get(id);
	}

	public static List<Tier> values() {
		return new ArrayList<>(TIERS.values());
	}
}
