// Stand-in for the game server's API (org.bukkit.attribute.AttributeModifier): an amount added to an attribute, by
// an operation, in an equipment slot; no plug-in reads a modifier back, so the stand-in keeps none of it.
package org.bukkit.attribute;

import java.util.UUID;

import org.bukkit.inventory.EquipmentSlot;

public class AttributeModifier {
	public enum Operation {
		ADD_NUMBER, ADD_SCALAR, MULTIPLY_SCALAR_1
	}

	public AttributeModifier(UUID uuid, String name, double amount, Operation operation, EquipmentSlot slot) {
	}
}
