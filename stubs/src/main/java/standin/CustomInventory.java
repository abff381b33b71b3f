// Stand-in for the game server's own inventory that Bukkit.createInventory makes: numbered slots with a holder and a
// title, shown as the title of the view it is opened in.
package standin;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class CustomInventory extends Inventory {
	private final InventoryHolder holder;
	private final String title;

	public CustomInventory(InventoryHolder holder, int size, String title) {
		super(size);
		this.holder = holder;
		this.title = title;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public String getTitle() {
		return title;
	}
}
