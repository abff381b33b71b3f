/*
 * Handles clicks in two menus. The main purchase menu is recognised by its fixed title. The loot
 * preview menu is recognised by a title built from the box the player picked. Each player's page
 * and selection live in static maps on PurchaseGui and ViewLootsGui. Every action here updates
 * those maps and then reopens the matching menu. Boxes are shown 45 to a page, so a clicked slot
 * maps to a BoxTypeList index through the current page.
 */
package to.gallalix.factorycraft.LootBox.Events;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.LootBox.GUI.ConfirmGui;
import to.gallalix.factorycraft.LootBox.GUI.PurchaseGui;
import to.gallalix.factorycraft.LootBox.GUI.ViewLootsGui;
import to.gallalix.factorycraft.LootBox.Utils.Lang;
import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;
import to.gallalix.factorycraft.LootBox.Utils.SkullUtils;

/**
 * Handle purchase GUI
 */
public class PurchaseGuiHandler implements Listener {
    @EventHandler
    public void onMainMenuClick(InventoryClickEvent event) {
        // The cast assumes that only players click in inventories.
        Player player = (Player) event.getWhoClicked();
        ItemStack clicked = event.getCurrentItem();
        InventoryView view = event.getView();
        int slot = event.getSlot();
        String PrevPage = Lang.PREV_PAGE.toString();
        String NextPage = Lang.NEXT_PAGE.toString();
        String Return = Lang.RETURN.toString();
        String Exit = Lang.EXIT.toString();

        // Clicks on empty slots give a null item and are ignored before any title checks.
        if (clicked == null) return;

        //Check clicked GUI
        if (view.getTitle().equals(Lang.TITLE.toString())) {
            //Purchase MainGUI
            event.setCancelled(true);
            // The event is cancelled before this check, so clicks in the player's own inventory
            // are blocked too while the menu is open. Only clicks in the top inventory act.
            if (!view.getTopInventory().equals(event.getClickedInventory())) return;
            int page = 1;

            // A player with no stored page starts on page 1, and that page is recorded.
            if (PurchaseGui.MainPage.get(player) != null) {
                page = PurchaseGui.MainPage.get(player);
            } else {
                PurchaseGui.MainPage.put(player, 1);
            }

            // Both page buttons are arrows and are told apart by display name. The new page is
            // stored before the menu is rebuilt.
            if (clicked.getType() == Material.ARROW) {
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 2);
                if (clicked.getItemMeta().getDisplayName().equals(PrevPage)) {
                    page--;
                    PurchaseGui.MainPage.put(player, page);
                    PurchaseGui.PurchaseGui(player);
                } else if (clicked.getItemMeta().getDisplayName().equals(NextPage)) {
                    page++;
                    PurchaseGui.MainPage.put(player, page);
                    PurchaseGui.PurchaseGui(player);
                }
            } else if (clicked.getType() == Material.BARRIER) {
                if (clicked.getItemMeta().getDisplayName().equals(Exit)) {
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 2);
                    // Exit resets all four per-player entries, for both menus, by storing null
                    // rather than removing the keys.
                    PurchaseGui.MainPage.put(player, null);
                    PurchaseGui.SelectedBox.put(player, null);
                    ViewLootsGui.ViewPage.put(player, null);
                    ViewLootsGui.SelectedBoxIndex.put(player, null);
                    player.closeInventory();
                }
            } else if (clicked.getType() == SkullUtils.getPlayerHead().getType()) {
                // A left click on a box opens the purchase confirmation, and a right click opens
                // its loot preview.
                if (event.getClick() == ClickType.LEFT) {
                    //Left click opens the purchase confirmation
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, 1);
                    // The box index is (page - 1) * 45 + slot. For example, page 2 and slot 3 give
                    // index 48.
                    ConfirmGui.ConfirmGui(player, page * 45 - 45 + slot);
                    // The chosen box type is remembered for the player after the confirmation menu
                    // opens with the same index.
                    String boxType = PurchaseGui.BoxTypeList.get(page * 45 - 45 + slot);
                    PurchaseGui.SelectedBox.put(player, boxType);
                } else if (event.getClick() == ClickType.RIGHT) {
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 2);
                    ViewLootsGui.SelectedBoxIndex.put(player, page * 45 - 45 + slot);
                    ViewLootsGui.ViewLootsGui(player, page * 45 - 45 + slot);
                }
            }
        } else {
            //Loot list
            int clickedItemIndex = -1;
            try {
                // This branch runs for every other inventory. Unboxing a null Integer throws, so
                // players without a selected box leave here.
                clickedItemIndex = ViewLootsGui.SelectedBoxIndex.get(player);
            } catch (Exception e) {
                return;
            }
            String boxType = PurchaseGui.BoxTypeList.get(clickedItemIndex);
            String displayName = PurcUtils.getDisplayName(boxType);
            // The expected preview title is built from the selected box's display name. Only a
            // view with that title is handled as the preview.
            String viewTitle = Lang.PREVIEW_TITLE.toString().replaceAll("%ITEM%", displayName);

            // Both titles are colour-translated so that '&' codes on either side compare the same.
            String invTitle = ChatColor.translateAlternateColorCodes('&', view.getTitle());
            String title = ChatColor.translateAlternateColorCodes('&', viewTitle);

            if (invTitle.equals(title)) {
                event.setCancelled(true);
                int page = 1;

                // The preview keeps its own page counter, apart from the main menu page.
                if (ViewLootsGui.ViewPage.get(player) != null) {
                    page = ViewLootsGui.ViewPage.get(player);
                } else {
                    ViewLootsGui.ViewPage.put(player, 1);
                }

                if (clicked.getType() == Material.ARROW) {
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 2);
                    if (clicked.getItemMeta().getDisplayName().equals(PrevPage)) {
                        page--;
                        ViewLootsGui.ViewPage.put(player, page);
                        // The preview is reopened for the same box index, with the updated page.
                        ViewLootsGui.ViewLootsGui(player, clickedItemIndex);
                    } else if (clicked.getItemMeta().getDisplayName().equals(NextPage)) {
                        page++;
                        ViewLootsGui.ViewPage.put(player, page);
                        ViewLootsGui.ViewLootsGui(player, clickedItemIndex);
                    }
                } else if (clicked.getType() == Material.QUARTZ) {
                    if (clicked.getItemMeta().getDisplayName().equals(Return)) {
                        //Return to main
                        player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 2);
                        // Returning clears only the preview state. MainPage stays as it was when
                        // the main menu reopens.
                        ViewLootsGui.ViewPage.put(player, null);
                        ViewLootsGui.SelectedBoxIndex.put(player, null);
                        PurchaseGui.PurchaseGui(player);
                    }
                }
            }
        }
    }
}
