package to.gallalix.factorycraft.LootBox.GUI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;

public class ViewPageSwitcher {
    /*
     * Add built-in button/item to View Items GUI (View item of Loot box GUI)
     */
    public static void setPrevPage(Inventory inv) {
        ItemStack item = new ItemStack(Material.ARROW, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(PurcUtils.getPrevPage());
        item.setItemMeta(meta);
        inv.setItem(45, item);
    }

    public static void setCurrPage(Inventory inv, Player player) {
        ItemStack item = new ItemStack(Material.EMERALD, 1);
        ItemMeta meta = item.getItemMeta();

        int page = 1;
        if (ViewItemsGUI.ViewPageDB.get(player) != null)
            page = ViewItemsGUI.ViewPageDB.get(player).intValue();
        else
            PurchaseGUI.MainPageDB.put(player, 1);

        String name = PurcUtils.getCurrPage();
        name = name.replaceAll("%page%", String.valueOf(page));
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        inv.setItem(49, item);
    }

    public static void setNextPage(Inventory inv) {
        ItemStack item = new ItemStack(Material.ARROW, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(PurcUtils.getNextPage());
        item.setItemMeta(meta);
        inv.setItem(53, item);
    }

    public static void setReturn(Inventory inv) {
        ItemStack item = new ItemStack(Material.QUARTZ, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(PurcUtils.getReturn());
        item.setItemMeta(meta);
        inv.setItem(45, item);
    }
}
