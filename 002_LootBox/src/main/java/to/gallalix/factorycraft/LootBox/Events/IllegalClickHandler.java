/*
 * Cancels any inventory click whose view title matches the purchase menu title, the confirm title
 * or the preview title of a listed box type, so items in those menus cannot be moved.
 */
package to.gallalix.factorycraft.LootBox.Events;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;

import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;
import to.gallalix.factorycraft.LootBox.Utils.Lang;

public class IllegalClickHandler implements Listener {
    /*
     * Prevent click behavior in Loot Box Purchase GUI
     */
    @EventHandler
    public static void onIllegalClick(InventoryClickEvent event) {
        InventoryView inv = event.getView();

        if (inv.getTitle().equals(Lang.TITLE.toString()))
            event.setCancelled(true);

        if (inv.getTitle().equals(Lang.CONFIRM_TITLE.toString()))
            event.setCancelled(true);

        // Preview titles differ per box, so each box type's display name is put into the template
        // and compared; one match is enough to cancel the click.
        for (String boxType : PurcUtils.getBoxTypeList()) {
            String viewTitle = Lang.PREVIEW_TITLE.toString();
            String displayName = PurcUtils.getDisplayName(boxType);
            viewTitle = viewTitle.replaceAll("%ITEM%", displayName);

            if (inv.getTitle().equals(viewTitle))
                event.setCancelled(true);
        }

    }
}
