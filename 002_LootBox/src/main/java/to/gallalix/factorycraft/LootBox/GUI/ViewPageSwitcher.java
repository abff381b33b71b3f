/*
 * Places the fixed controls of the box preview menu in its bottom row, with display names from
 * Lang that PageButtonHandler matches by material and name. Slot 45 holds a quartz Return on page
 * 1 and a Prev arrow on later pages, because ViewItemsGui calls only one of the two; the page
 * indicator sits at 49 and Next at 53.
 */
package to.gallalix.factorycraft.LootBox.GUI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import to.gallalix.factorycraft.LootBox.Utils.Lang;

public class ViewPageSwitcher {
    /*
     * Add built-in button/item to View Items GUI (View item of Loot box GUI)
     */
    public static void setPrevPage(Inventory inv) {
        ItemStack item = new ItemStack(Material.ARROW, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Lang.PREV_PAGE.toString());
        item.setItemMeta(meta);
        inv.setItem(45, item);
    }

    public static void setCurrPage(Inventory inv, Player player) {
        ItemStack item = new ItemStack(Material.EMERALD, 1);
        ItemMeta meta = item.getItemMeta();

        // A missing or null ViewPageDB entry shows page 1 and stores it, so a following Next click
        // steps to 2 from a number rather than from null.
        int page = 1;
        if (ViewItemsGUI.ViewPageDB.get(player) != null)
            page = ViewItemsGUI.ViewPageDB.get(player).intValue();
        else
            ViewItemsGUI.ViewPageDB.put(player, 1);

        String name = Lang.CURR_PAGE.toString();
        name = name.replaceAll("%page%", String.valueOf(page));
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        inv.setItem(49, item);
    }

    public static void setNextPage(Inventory inv) {
        ItemStack item = new ItemStack(Material.ARROW, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Lang.NEXT_PAGE.toString());
        item.setItemMeta(meta);
        inv.setItem(53, item);
    }

    public static void setReturn(Inventory inv) {
        ItemStack item = new ItemStack(Material.QUARTZ, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Lang.RETURN.toString());
        item.setItemMeta(meta);
        inv.setItem(45, item);
    }
}
