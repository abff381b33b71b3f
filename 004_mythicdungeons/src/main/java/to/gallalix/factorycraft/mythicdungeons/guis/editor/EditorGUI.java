package to.gallalix.factorycraft.mythicdungeons.guis.editor;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.guis.Slot;

/*
 * The base of the dungeon group editor's menus: a chest of the player's whose slots (set by setContents) run their
 * handlers when clicked; open() draws it again
 */
public abstract class EditorGUI implements InventoryHolder {
    protected MythicDungeons plugin = MythicDungeons.inst();
    protected Player player;
    private final int size;
    private final String title;
    private Inventory inventory;
    private final Map<Integer, Slot> slots = new HashMap<>();

    public EditorGUI(Player player, int size, String title) {
        this.player = player;
        this.size = size;
        this.title = title;
    }

    public abstract void setContents();

    public void setSlot(int index, Slot slot) {
        slots.put(index, slot);
        inventory.setItem(index, slot.getItem());
    }

    public void open() {
        inventory = Bukkit.createInventory(this, size, ChatColor.translateAlternateColorCodes('&', title));
        slots.clear();
        setContents();
        player.openInventory(inventory);
    }

    public void close(Player player) {
        player.closeInventory();
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /*
     * A click on an item of the open menu or of the player's own inventory: a slot of the menu runs its handler
     */
    public void onClick(InventoryClickEvent event) {
        if (event.getClickedInventory() != inventory) {
            return;
        }
        Slot slot = slots.get(event.getSlot());
        if (slot == null) {
            return;
        }
        switch (event.getClick()) {
        case LEFT:
            slot.onLeftClick();
            break;
        case RIGHT:
            slot.onRightClick();
            break;
        case SHIFT_LEFT:
            slot.onShiftLeftClick();
            break;
        default:
        }
    }

    /*
     * Keeps the items of an open editor menu and of the player's inventory under it in place, and hands the clicks
     * on an item to the menu
     */
    public static class ClickListener implements Listener {
        @EventHandler
        public void onInventoryClick(InventoryClickEvent e) {
            if (!(e.getView().getTopInventory().getHolder() instanceof EditorGUI)) {
                return;
            }
            e.setCancelled(true);
            if (e.getClickedInventory() != null && e.getCurrentItem() != null) {
                ((EditorGUI) e.getView().getTopInventory().getHolder()).onClick(e);
            }
        }
    }
}
