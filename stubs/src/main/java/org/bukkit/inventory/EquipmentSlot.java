// Stand-in for the game server's API (org.bukkit.inventory.EquipmentSlot).
package org.bukkit.inventory;

public enum EquipmentSlot {
	HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
