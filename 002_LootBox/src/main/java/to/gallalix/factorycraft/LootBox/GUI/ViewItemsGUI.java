/*
 * Builds the preview menu for one box type: every configured item with drop-chance lore, 45 per
 * page, plus ViewPageSwitcher controls in the bottom row. The box is picked by its index into
 * PurchaseGui.BoxTypeList and the page comes from ViewPageDB. The finished inventory is stored in
 * the shared PurchaseGui.PurchaseInv field before it is opened.
 */
package to.gallalix.factorycraft.LootBox.GUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.LootBox.Main;
import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;
import to.gallalix.factorycraft.LootBox.Utils.Lang;

public class ViewItemsGUI {
    Plugin plugin = Main.getInstance();
    /*
     * Stage three - View loot box's items and chance
     */
    public static HashMap<Player, Integer> ViewPageDB = new HashMap<>();

    /**
     * Index into PurchaseGui.BoxTypeList of the previewed box, which PageButtonHandler reads to
     * rebuild this view.
     */
    public static HashMap<Player, Integer> SelectedBoxDB = new HashMap<>();

    public static void ViewItemsGui(Player player, int clickedItemIndex) {
        String boxType = PurchaseGui.BoxTypeList.get(clickedItemIndex);
        String displayName = PurcUtils.getDisplayName(boxType);

        String viewTitle = Lang.PREVIEW_TITLE.toString().replaceAll("%item%", displayName);

        PurchaseGui.PurchaseInv = Bukkit.createInventory(null, 54, viewTitle);

        // Refresh the GUI everytime when user open the GUI
        List<ItemStack> viewPageItems = new ArrayList<>();

        int itemAmt = 0;

        // A box with no item list leaves itemAmt at 0, so the view opens empty.
        try {
            itemAmt = PurcUtils.getBoxItems(boxType).size();
        } catch (Exception e) {
            // No item list for this box, show it empty
        }

        for (int i = 1; i <= itemAmt; i++) {
            // The clone keeps the lore changes below off the stored box item; i counts from 1 for
            // getDropChance, so i = 1 pairs list index 0 with chance position 1.
            ItemStack item = PurcUtils.getBoxItems(boxType).get(i - 1).clone();

            // Air has no visible form in a slot, so an air entry is shown as a white glass pane
            // named Air.
            if (item.getType() == Material.AIR) {
                item = new ItemStack(Material.WHITE_STAINED_GLASS_PANE, 1);
                ItemMeta airMeta = item.getItemMeta();

                airMeta.setDisplayName(ChatColor.WHITE + "Air");
                item.setItemMeta(airMeta);
            }

            ItemMeta meta = item.getItemMeta();

            List<String> loreList = new ArrayList<>();

            if (meta.hasLore())
                loreList = meta.getLore();

            for (String extraLore : Lang.PREVIEW_LORE.toString().split("\n")) {
                String chance = Double.toString(PurcUtils.getDropChance(boxType, i));
                extraLore = extraLore.replaceAll("%chance%", chance);
                loreList.add(extraLore);
            }

            meta.setLore(loreList);

            item.setItemMeta(meta);

            viewPageItems.add(item);
        }

        int page = 1;
        if (ViewPageDB.get(player) != null)
            page = ViewPageDB.get(player).intValue();
        else
            ViewPageDB.put(player, 1);

        for (int i = 0; i < 45; i++) {
            // Page p shows indexes 45(p-1) to 45p-1; with 50 items, page 2 fills slots 0 to 4 from
            // indexes 45 to 49 and stops when the index reaches 50.
            int index = 45 * page - 45 + i;
            if (index == viewPageItems.size())
                break;
            PurchaseGui.PurchaseInv.setItem(i, viewPageItems.get(index));
        }

        if (page == 1)
            ViewPageSwitcher.setReturn(PurchaseGui.PurchaseInv);

        if (page > 1)
            ViewPageSwitcher.setPrevPage(PurchaseGui.PurchaseInv);

        if (viewPageItems.size() >= 45)
            ViewPageSwitcher.setCurrPage(PurchaseGui.PurchaseInv, player);

        // Next appears only while items remain past this page: with 50 items, page 1 passes (45 <
        // 50) but page 2 does not (90 < 50).
        if (page * 45 < viewPageItems.size())
            ViewPageSwitcher.setNextPage(PurchaseGui.PurchaseInv);

        player.openInventory(PurchaseGui.PurchaseInv);
    }
}
