// Stand-in for the game server's API (org.bukkit.inventory.Inventory): numbered slots of items.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
	protected final ItemStack[] contents;

	public Inventory(int size) {
		contents = new ItemStack[size];
	}

	/** Who holds this inventory (the inventories of Bukkit.createInventory say it); none here. */
	public InventoryHolder getHolder() {
		return null;
	}

	public int getSize() {
		return contents.length;
	}

	/** A stack whose amount reached 0 leaves its slot empty, as on a real server. */
	public ItemStack getItem(int index) {
		if (contents[index] != null && contents[index].getAmount() <= 0) {
			contents[index] = null;
		}
		return contents[index];
	}

	public void setItem(int index, ItemStack item) {
		contents[index] = item == null || item.getType() == Material.AIR ? null : item;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public int firstEmpty() {
		for (int i = 0; i < storageSize(); i++) {
			if (contents[i] == null) {
				return i;
			}
		}
		return -1;
	}

	protected int storageSize() {
		return contents.length;
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int n = 0; n < items.length; n++) {
			ItemStack item = items[n].clone();
			for (int i = 0; i < storageSize() && item.getAmount() > 0; i++) {
				if (contents[i] != null && contents[i].isSimilar(item) && contents[i].getAmount() < contents[i].getMaxStackSize()) {
					int moved = Math.min(item.getAmount(), contents[i].getMaxStackSize() - contents[i].getAmount());
					contents[i].setAmount(contents[i].getAmount() + moved);
					item.setAmount(item.getAmount() - moved);
				}
			}
			for (int empty = firstEmpty(); item.getAmount() > 0; empty = firstEmpty()) {
				if (empty < 0) {
					left.put(n, item);
					break;
				}
				contents[empty] = item.clone();
				contents[empty].setAmount(Math.min(item.getAmount(), item.getMaxStackSize()));
				item.setAmount(item.getAmount() - contents[empty].getAmount());
			}
		}
		return left;
	}

	public void clear() {
		java.util.Arrays.fill(contents, null);
	}

	/** Whether the slots hold at least amount items similar to item, counted together. */
	public boolean containsAtLeast(ItemStack item, int amount) {
		int found = 0;
		for (ItemStack stack : contents) {
			if (stack != null && stack.isSimilar(item)) {
				found += stack.getAmount();
			}
		}
		return found >= amount;
	}

	/** Takes each item's amount away from the similar stacks; what could not be taken is returned. */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int n = 0; n < items.length; n++) {
			int amount = items[n].getAmount();
			for (int i = 0; i < contents.length && amount > 0; i++) {
				if (contents[i] != null && contents[i].isSimilar(items[n])) {
					int taken = Math.min(amount, contents[i].getAmount());
					contents[i].setAmount(contents[i].getAmount() - taken);
					amount -= taken;
					if (contents[i].getAmount() <= 0) {
						contents[i] = null;
					}
				}
			}
			if (amount > 0) {
				ItemStack rest = items[n].clone();
				rest.setAmount(amount);
				left.put(n, rest);
			}
		}
		return left;
	}
}
