// Stand-in for EcoArmor's armour slots (com.willfp.ecoarmor.sets.ArmorSlot).
package com.willfp.ecoarmor.sets;

public enum ArmorSlot {
	HELMET, CHESTPLATE, LEGGINGS, BOOTS;

	/** The slot of that name (any case), or null. */
	public static ArmorSlot getSlot(String name) {
		for (ArmorSlot slot : values()) {
			if (slot.name().equalsIgnoreCase(name)) {
				return slot;
			}
		}
		return null;
	}
}
