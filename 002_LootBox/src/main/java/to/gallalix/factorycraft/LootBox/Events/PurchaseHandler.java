/*
 * Sells a box for Vault money. The player's balance is checked against the configured price. The
 * sale is refused when the inventory has no empty slot. Otherwise the player gets the box item and
 * a success message with its name and price, and the price is then withdrawn. Each outcome plays
 * its own sound.
 */
package to.gallalix.factorycraft.LootBox.Events;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.LootBox.Utils.Lang;
import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;
import to.gallalix.factorycraft.LootBox.VaultHook;

/**
 * Buy box
 */
public class PurchaseHandler {
    public static void Purchase(Player player, String boxType) {
        double price = PurcUtils.getBoxPrice(boxType);
        // A balance exactly equal to the price is enough.
        if (VaultHook.getEconomy().getBalance(player) >= price) {
            // firstEmpty returns -1 when no slot is empty. A free slot is required even if the box
            // could stack onto one the player already holds.
            if(player.getInventory().firstEmpty() == -1){
                player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 2);
                player.sendMessage(Lang.INVENTORY_FULL.toString());
                return;
            }
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, 2);
            ItemStack item = PurcUtils.getBoxItem(boxType);
            player.getInventory().addItem(item);
            String name = item.getItemMeta().getDisplayName();
            // The price is added as a double through string concatenation, so 100 appears as
            // "100.0".
            player.sendMessage(Lang.PURCHASE_SUCCESS.toString().replaceAll("%NAME%", name).replaceAll("%PRICE%", price + ""));
            VaultHook.getEconomy().withdrawPlayer(player, price);
        } else {
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 2);
            player.sendMessage(Lang.NOT_ENOUGH_MONEY.toString());
        }
    }
}
