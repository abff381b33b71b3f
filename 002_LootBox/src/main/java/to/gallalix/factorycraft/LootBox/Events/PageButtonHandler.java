package to.gallalix.factorycraft.LootBox.Events;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.LootBox.GUI.PurchaseGUI;
import to.gallalix.factorycraft.LootBox.GUI.ViewItemsGUI;
import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;
import to.gallalix.factorycraft.LootBox.Utils.Utils;

public class PageButtonHandler implements Listener {
    @EventHandler
    public static void onPageButtonClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        ItemStack clicked = event.getCurrentItem();
        Inventory inv = event.getInventory();

        if (clicked == null)
            return;

        String PrevPage = PurcUtils.getPrevPage();
        String NextPage = PurcUtils.getNextPage();

        if (inv.getName().equals(PurcUtils.getTitle())) {
            if (clicked.getType() == Material.ARROW) {
                if (clicked.getItemMeta().getDisplayName().equals(PrevPage)) {
                    int page = PurchaseGUI.MainPageDB.get(player);
                    page--;

                    PurchaseGUI.MainPageDB.put(player, page);

                    inv.clear();
                    PurchaseGUI.PurchaseGui(player);
                } else if (clicked.getItemMeta().getDisplayName().equals(NextPage)) {
                    int page = PurchaseGUI.MainPageDB.get(player);
                    page++;

                    PurchaseGUI.MainPageDB.put(player, page);

                    inv.clear();
                    PurchaseGUI.PurchaseGui(player);
                }
            }

            if (clicked.getType() == Material.BARRIER) {
                String Exit = PurcUtils.getExit();
                if (clicked.getItemMeta().getDisplayName().equals(Exit)) {
                    PurchaseGUI.MainPageDB.put(player, null);
                    ViewItemsGUI.ViewPageDB.put(player, null);

                    ViewItemsGUI.SelectedBoxDB.put(player, null);
                    PurchaseGUI.SelectedBoxDB.put(player, null);

                    player.closeInventory();
                }
            }

        } else {
            int clickedItemIndex = -1;
            try {
                clickedItemIndex = ViewItemsGUI.SelectedBoxDB.get(player);
            } catch (Exception e) {
                return;
            }

            String boxType = PurchaseGUI.TypeOfItems.get(clickedItemIndex);
            String displayName = Utils.getDisplayName(boxType);

            String viewTitle = PurcUtils.getViewTitle().replaceAll("%item%", displayName);

            if (inv.getTitle().equals(viewTitle)) {
                String Return = PurcUtils.getReturn();
                if (clicked.getType() == Material.ARROW) {
                    if (clicked.getItemMeta().getDisplayName().equals(PrevPage)) {
                        int page = ViewItemsGUI.ViewPageDB.get(player);
                        page--;

                        ViewItemsGUI.ViewPageDB.put(player, page);

                        inv.clear();
                        ViewItemsGUI.ViewItemsGui(player, clickedItemIndex);
                    } else if (clicked.getItemMeta().getDisplayName().equals(NextPage)) {
                        int page = ViewItemsGUI.ViewPageDB.get(player);
                        page++;

                        ViewItemsGUI.ViewPageDB.put(player, page);

                        inv.clear();
                        ViewItemsGUI.ViewItemsGui(player, clickedItemIndex);
                    }
                }

                if (clicked.getType() == Material.QUARTZ)
                    if (clicked.getItemMeta().getDisplayName().equals(Return)) {
                        ViewItemsGUI.ViewPageDB.put(player, null);

                        ViewItemsGUI.SelectedBoxDB.put(player, null);

                        inv.clear();
                        PurchaseGUI.PurchaseGui(player);
                    }
            }
        }
    }
}
