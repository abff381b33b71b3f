// Stand-in for the game server's API (org.bukkit.inventory.InventoryView): what a player has open, a top inventory
// (an opened one, or the player's crafting grid) over the player's own, with its title and the item on the cursor.
// Raw slots count the top inventory first, then the player's storage rows (slots 9-35), then the hotbar (0-8).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

import standin.CustomInventory;

public class InventoryView {
	private final Inventory top;
	private final HumanEntity player;
	private ItemStack cursor;

	public InventoryView(Inventory top, HumanEntity player) {
		this.top = top;
		this.player = player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public Inventory getBottomInventory() {
		return player.getInventory();
	}

	public HumanEntity getPlayer() {
		return player;
	}

	public String getTitle() {
		return top instanceof CustomInventory ? ((CustomInventory) top).getTitle() : "Crafting";
	}

	public ItemStack getCursor() {
		return cursor;
	}

	public void setCursor(ItemStack item) {
		cursor = item;
	}

	public int countSlots() {
		return top.getSize() + 36;
	}

	public Inventory getInventory(int rawSlot) {
		return rawSlot < 0 || rawSlot >= countSlots() ? null : rawSlot < top.getSize() ? top : getBottomInventory();
	}

	public int convertSlot(int rawSlot) {
		if (rawSlot < top.getSize()) {
			return rawSlot;
		}
		int slot = rawSlot - top.getSize();
		return slot < 27 ? slot + 9 : slot - 27;
	}
}
