package to.gallalix.factorycraft.LootBox.Events;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;
import to.gallalix.factorycraft.LootBox.Utils.Utils;

public class IllegalClickHandler implements Listener {
    /*
     * Prevent click behavior in Loot Box Purchase GUI
     */
    @EventHandler
    public static void onIllegalClick(InventoryClickEvent event) {
        Inventory inv = event.getInventory();

        if (inv.getName().equals(PurcUtils.getTitle()))
            event.setCancelled(true);

        if (inv.getName().equals(PurcUtils.getConfirmTitle()))
            event.setCancelled(true);

        for (String boxType : Utils.getBoxTypeList()) {
            String viewTitle = PurcUtils.getViewTitle();
            String displayName = Utils.getDisplayName(boxType);
            viewTitle = viewTitle.replaceAll("%item%", displayName);

            if (inv.getName().equals(viewTitle))
                event.setCancelled(true);
        }

    }
}
