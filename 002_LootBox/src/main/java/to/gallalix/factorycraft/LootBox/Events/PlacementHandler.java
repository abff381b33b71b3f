/*
 * Turns a right-click with a loot box head into a placed loot box. The main-hand player head is
 * checked against each configured box type by display name and skull owner. On the first match the
 * player hears a lock sound and gets the placement message, the box is summoned through BoxUtils,
 * one item is taken from the stack and the interaction is cancelled.
 */
package to.gallalix.factorycraft.LootBox.Events;

import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.LootBox.Main;
import to.gallalix.factorycraft.LootBox.Utils.BoxUtils;
import to.gallalix.factorycraft.LootBox.Utils.Lang;
import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;
import to.gallalix.factorycraft.LootBox.Utils.SkullUtils;

/**
 * Box placement handler
 */
public class PlacementHandler implements Listener {
    /**
     * Plugin instance
     */
    static Plugin plugin = Main.getInstance();

    @EventHandler
    public static void onLootBoxPlace(PlayerInteractEvent event) {
        // Only right clicks, in the air or on a block, go on; left clicks and physical actions are
        // ignored.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        // The interact event can fire once for each hand, so limiting it to the main hand keeps
        // one click from placing twice.
        if (event.getHand() != EquipmentSlot.HAND) return;
        Player player = event.getPlayer();
        ItemStack heldItem = player.getInventory().getItemInMainHand();
        // A cheap material check runs before the name and owner comparison for each box type.
        if (heldItem.getType() == SkullUtils.getPlayerHead().getType()) {
            for (String boxType : PurcUtils.getBoxTypeList()) {
                String name = PurcUtils.getDisplayName(boxType);
                String heldItemName = heldItem.getItemMeta().getDisplayName();
                OfflinePlayer skullOwner = SkullUtils.getSkullOwner(boxType);
                SkullMeta meta = (SkullMeta) heldItem.getItemMeta();
                OfflinePlayer heldItemOwner = meta.getOwningPlayer();
                // Both the display name and the skull owner must match, so a head with the right
                // name but another owner is not taken as a box.
                if (name.equals(heldItemName) && skullOwner.equals(heldItemOwner)) {
                    player.playSound(player.getLocation(), Sound.BLOCK_CHEST_LOCKED, 1.0F, 0.0F);
                    String msg = Lang.BOX_PLACEMENT.toString().replaceAll("%NAME%", PurcUtils.getDisplayName(boxType));
                    player.sendMessage(msg);
                    BoxUtils.summonLootBox(player, boxType);
                    heldItem.setAmount(heldItem.getAmount() - 1);
                    // Cancelling keeps the head from also being placed as a block when the player
                    // clicks on a block.
                    event.setCancelled(true);
                    // Stopping at the first match places at most one box per click.
                    return;
                }
            }
        }
    }
}
