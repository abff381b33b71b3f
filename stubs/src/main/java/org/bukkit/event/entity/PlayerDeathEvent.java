// Stand-in for the game server's API (org.bukkit.event.entity.PlayerDeathEvent): a player died; the server keeps
// the inventory and level when a listener says so, else drops the drops and clears the level.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
	private boolean keepInventory;
	private boolean keepLevel;
	private int droppedExp;

	public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp) {
		super(player, drops);
		this.droppedExp = droppedExp;
	}

	@Override
	public Player getEntity() {
		return (Player) entity;
	}

	public boolean getKeepInventory() {
		return keepInventory;
	}

	public void setKeepInventory(boolean keepInventory) {
		this.keepInventory = keepInventory;
	}

	public boolean getKeepLevel() {
		return keepLevel;
	}

	public void setKeepLevel(boolean keepLevel) {
		this.keepLevel = keepLevel;
	}

	public void setDroppedExp(int exp) {
		this.droppedExp = exp;
	}
}
