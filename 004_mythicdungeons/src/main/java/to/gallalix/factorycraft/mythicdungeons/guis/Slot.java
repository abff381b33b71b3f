package to.gallalix.factorycraft.mythicdungeons.guis;

import org.bukkit.inventory.ItemStack;

/*
 * An item of an editor menu and what its clicks do: left, right and shift-left (nothing unless overridden)
 */
public class Slot {
    private final ItemStack item;

    public Slot(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public void onLeftClick() {
    }

    public void onRightClick() {
    }

    public void onShiftLeftClick() {
    }
}
