/*
 * Handles clicks in the purchase confirmation inventory, recognised by its title from Lang: every
 * click there is cancelled, an emerald block with the confirm name buys the box stored for the
 * player in PurchaseGui.SelectedBox and closes the inventory, and a redstone block with the cancel
 * name plays a click sound and reopens the purchase menu. Blocks with other names, and other
 * items, do nothing.
 */
package to.gallalix.factorycraft.LootBox.Events;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.LootBox.GUI.PurchaseGui;
import to.gallalix.factorycraft.LootBox.Utils.Lang;

/**
 * Handle purchase confirmation GUI
 */
public class ConfirmHandler implements Listener {
    @EventHandler
    public void onConfirmClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().equals(Lang.CONFIRM_TITLE.toString())) return;
        // Cancelling before the null check means clicks on empty slots or the player's own
        // inventory move nothing either.
        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null) return;

        if (clicked.getType() == Material.EMERALD_BLOCK) {
            if (clicked.getItemMeta().getDisplayName().equals(Lang.CONFIRM.toString())) {
                //Buy the selected box
                PurchaseHandler.Purchase(player, PurchaseGui.SelectedBox.get(player));
                player.closeInventory();
            }
        } else if (clicked.getType() == Material.REDSTONE_BLOCK) {
            if (clicked.getItemMeta().getDisplayName().equals(Lang.CANCEL.toString())) {
                //Back to the purchase GUI
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 2);
                PurchaseGui.PurchaseGui(player);
            }
        }
    }
}
