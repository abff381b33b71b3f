/*
 * Base of the players' menus and of their shared slot layout. Each menu makes its inventory in its
 * constructor with itself as holder, so a subclass places its items with setItem before open shows
 * that same inventory. The listener finds the menu through the top inventory's holder and passes
 * item clicks on. The Slots enum holds the slot numbers the menus read, with defaults that
 * setSlots can replace.
 */
package to.gallalix.factorycraft.mythicdungeons.guis.menu;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;

/*
 * The base of the players' menus
 */
public abstract class MythicGUI implements InventoryHolder {
    /**
     * Static and shared by every menu; subclass constructors use it in their super call, and the
     * listener's constructor assigns it again.
     */
    public static MythicDungeons plugin = MythicDungeons.inst();

    protected final Inventory inventory;

    public MythicGUI(int size, String title) {
        inventory = Bukkit.createInventory(this, size, ChatColor.translateAlternateColorCodes('&', title));
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void setItem(int slot, ItemStack item) {
        inventory.setItem(slot, item);
    }

    public void open(Player player) {
        player.openInventory(inventory);
    }

    /*
     * A click on an item of this menu (the click is cancelled before)
     */
    public abstract void onClick(InventoryClickEvent e);

    /*
     * Hands the clicks on an item of an open menu to that menu
     */
    public static class ClickListener implements Listener {
        public ClickListener() {
            plugin = MythicDungeons.inst();
        }

        @EventHandler
        public void onInventoryClick(InventoryClickEvent e) {
            if (!(e.getView().getTopInventory().getHolder() instanceof MythicGUI)) {
                return;
            }
            // Every click while a MythicGUI is on top is cancelled, clicks in the player's own
            // inventory too, so no item moves; only clicks on an item of the menu itself reach
            // onClick.
            e.setCancelled(true);
            if (e.getClickedInventory() == e.getView().getTopInventory() && e.getCurrentItem() != null) {
                ((MythicGUI) e.getView().getTopInventory().getHolder()).onClick(e);
            }
        }
    }
    /*
     * The slots the menus place their items in, changeable from menu.yml (an int or a list of ints)
     */
    public enum Slots {
        /**
         * Each constant pairs a menu.yml path with its default slots; single-slot entries are read
         * through getSlot, multi-slot ones through getSlots.
         */
        CONFIRM_PANE("Menus.Confirm.Slots.Pane", 0, 1, 2, 3, 4, 5, 6, 7, 8, 36, 37, 38, 39, 40, 41, 42, 43, 44),
        CONFIRM_MESSAGE("Menus.Confirm.Slots.Message", 13),
        CONFIRM_CONFIRM("Menus.Confirm.Slots.Confirm", 19, 20, 21, 28, 29, 30),
        CONFIRM_CANCEL("Menus.Confirm.Slots.Cancel", 23, 24, 25, 32, 33, 34),
        CREATE_PANE("Menus.Create.Slots.Pane", 0, 1, 2, 3, 4, 5, 6, 7, 8, 36, 37, 38, 39, 40, 41, 42, 43, 44),
        CREATE_MIN("Menus.Create.Slots.Min", 10),
        CREATE_MAX("Menus.Create.Slots.Max", 11),
        CREATE_PUBLIC("Menus.Create.Slots.Public", 13),
        CREATE_PASSWORD("Menus.Create.Slots.Password", 14),
        CREATE_PASSWORD_SET("Menus.Create.Slots.Password_Set", 23),
        CREATE_PRIVATE("Menus.Create.Slots.Private", 15),
        /**
         * Both AllInvite states default to slot 16, so either state's item takes the same place.
         */
        CREATE_ALLINVITE_OFF("Menus.Create.Slots.AllInvite_Off", 16),
        CREATE_ALLINVITE_ON("Menus.Create.Slots.AllInvite_On", 16),
        CREATE_NOTE("Menus.Create.Slots.Note", 22),
        CREATE_CANCEL("Menus.Create.Slots.Cancel", 39),
        CREATE_CREATE("Menus.Create.Slots.Create", 41),
        /**
         * 36 content slots, rows two to five of a 54-slot chest, make one page of the main menu.
         */
        MENU_CONTENT("Menus.Menu.Slots.Content", 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44),
        MENU_PREVIOUS("Menus.Menu.Slots.Previous", 45),
        MENU_NEXT("Menus.Menu.Slots.Next", 53),
        ROOM_INFO("Menus.Room.Slots.Info", 4),
        ROOM_MEMBERS("Menus.Room.Slots.Members", 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44),
        ROOM_BACK("Menus.Room.Slots.Back", 45),
        ROOM_LEAVE("Menus.Room.Slots.Leave", 49);

        private final String path;
        private int[] slots;

        Slots(String path, int... slots) {
            this.path = path;
            this.slots = slots;
        }

        public String getPath() {
            return path;
        }

        public int[] getSlots() {
            return slots;
        }

        /**
         * Enum constants are shared, so new slots apply to every menu built afterwards.
         */
        public void setSlots(int[] slots) {
            this.slots = slots;
        }

        /**
         * The first slot; an empty array makes this throw ArrayIndexOutOfBoundsException.
         */
        public int getSlot() {
            return slots[0];
        }
    }
}
