// Stand-in for the game server's API (org.bukkit.inventory.PlayerInventory): 36 storage slots, armour and off hand.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {
	private static final int OFF_HAND = 40;
	private final HumanEntity holder;
	/**
	 * Nothing here sets this, so the main hand is always slot 0; on the server the held slot can
	 * change.
	 */
	private int heldItemSlot;

	public PlayerInventory(HumanEntity holder) {
		super(41);
		this.holder = holder;
	}

	@Override
	protected int storageSize() {
		return 36;
	}

	public HumanEntity getHolder() {
		return holder;
	}

	public ItemStack getItemInMainHand() {
		ItemStack item = getItem(heldItemSlot);
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	public void setItemInMainHand(ItemStack item) {
		setItem(heldItemSlot, item);
	}

	public ItemStack getItemInOffHand() {
		ItemStack item = getItem(OFF_HAND);
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}
}
