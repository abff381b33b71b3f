/*
 * Turns clicks on the named button items of the box-selection menu and the box preview menu into
 * navigation. A button is recognised by its material plus its Lang display name, the same pair the
 * switcher classes place. Page numbers and the selected box live in static per-player maps shared
 * with PurchaseGui and ViewItemsGUI. Each handler updates the map first, then clears the open
 * inventory and rebuilds the menu, which reads the new value back.
 */
package to.gallalix.factorycraft.LootBox.Events;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.LootBox.GUI.PurchaseGui;
import to.gallalix.factorycraft.LootBox.GUI.ViewItemsGUI;
import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;
import to.gallalix.factorycraft.LootBox.Utils.Lang;

public class PageButtonHandler implements Listener {
    @EventHandler
    public static void onPageButtonClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        ItemStack clicked = event.getCurrentItem();
        Inventory inv = event.getInventory();

        // A click on an empty slot has no current item, and returning here keeps the getType calls
        // below from running on null.
        if (clicked == null)
            return;

        String PrevPage = Lang.PREV_PAGE.toString();
        String NextPage = Lang.NEXT_PAGE.toString();

        if (event.getView().getTitle().equals(Lang.TITLE.toString())) {
            if (clicked.getType() == Material.ARROW) {
                if (clicked.getItemMeta().getDisplayName().equals(PrevPage)) {
                    // The stored page changes before the rebuild so that the rebuilt menu's page
                    // indicator, which reads MainPage, shows the new value; from page 3, Prev
                    // stores 2.
                    int page = PurchaseGui.MainPage.get(player);
                    page--;

                    PurchaseGui.MainPage.put(player, page);

                    inv.clear();
                    PurchaseGui.PurchaseGui(player);
                } else if (clicked.getItemMeta().getDisplayName().equals(NextPage)) {
                    int page = PurchaseGui.MainPage.get(player);
                    page++;

                    PurchaseGui.MainPage.put(player, page);

                    inv.clear();
                    PurchaseGui.PurchaseGui(player);
                }
            }

            if (clicked.getType() == Material.BARRIER) {
                String Exit = Lang.EXIT.toString();
                if (clicked.getItemMeta().getDisplayName().equals(Exit)) {
                    // Exit writes null to all four per-player entries, so the next opening of
                    // either menu finds no page and starts again from page 1.
                    PurchaseGui.MainPage.put(player, null);
                    ViewItemsGUI.ViewPageDB.put(player, null);

                    ViewItemsGUI.SelectedBoxDB.put(player, null);
                    PurchaseGui.SelectedBox.put(player, null);

                    player.closeInventory();
                }
            }

        } else {
            // Unboxing a missing or null SelectedBoxDB entry throws, so a player with no selected
            // box returns here.
            int clickedItemIndex = -1;
            try {
                clickedItemIndex = ViewItemsGUI.SelectedBoxDB.get(player);
            } catch (Exception e) {
                return;
            }

            String boxType = PurchaseGui.BoxTypeList.get(clickedItemIndex);
            String displayName = PurcUtils.getDisplayName(boxType);

            // The title is rebuilt with the same template and %item% substitution that
            // ViewItemsGui uses, so it equals the open preview's title only for the selected box.
            String viewTitle = Lang.PREVIEW_TITLE.toString().replaceAll("%item%", displayName);

            if (event.getView().getTitle().equals(viewTitle)) {
                String Return = Lang.RETURN.toString();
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
                        // Return drops the preview page and the selected box but keeps MainPage,
                        // so the rebuilt selection menu reopens on the page the player left.
                        ViewItemsGUI.ViewPageDB.put(player, null);

                        ViewItemsGUI.SelectedBoxDB.put(player, null);

                        inv.clear();
                        PurchaseGui.PurchaseGui(player);
                    }
            }
        }
    }
}
