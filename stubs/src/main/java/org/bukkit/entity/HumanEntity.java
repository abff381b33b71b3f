// Stand-in for the game server's API (org.bukkit.entity.HumanEntity): a living entity with an inventory.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity implements InventoryHolder {
	private final PlayerInventory inventory = new PlayerInventory(this);

	public HumanEntity(Location location, EntityType type) {
		super(location, type);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	private InventoryView openView;

	/** Opens an inventory over the player's own ("[Steve opens] title"); an item on the cursor goes back first. */
	public InventoryView openInventory(Inventory top) {
		InventoryView old = getOpenInventory();
		if (old.getCursor() != null) {
			inventory.addItem(old.getCursor());
			old.setCursor(null);
		}
		openView = new InventoryView(top, this);
		getServer().print(getName() + " opens", openView.getTitle());
		return openView;
	}

	/** Closes the open inventory ("[Steve closes] title"); the item on the cursor goes back to the player. */
	public void closeInventory() {
		if (openView == null) {
			return;
		}
		getServer().print(getName() + " closes", openView.getTitle());
		if (openView.getCursor() != null) {
			inventory.addItem(openView.getCursor());
		}
		openView = null;
	}

	/** The open view: an opened inventory, or the player's crafting grid over its own inventory. */
	public InventoryView getOpenInventory() {
		if (openView != null) {
			return openView;
		}
		if (ownView == null) {
			ownView = new InventoryView(new Inventory(5), this);
		}
		return ownView;
	}

	private InventoryView ownView;
}
