/*
 * Shows a 45-slot yes/no menu built from the Menus.Confirm item templates and reports the player's
 * choice to a callback as true or false.
 */
package to.gallalix.factorycraft.mythicdungeons.guis.menu;

import java.util.function.Consumer;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ConfirmGUI extends MythicGUI {

    ItemStack pane;
    ItemStack confirm;
    ItemStack cancel;
    ItemStack message;

    Consumer<Boolean> consumer;

    public ConfirmGUI consumer(Consumer<Boolean> consumer) {
        this.consumer = consumer;
        return this;
    }

    public ConfirmGUI(String title, String skullOwner, String name, String... lore) {
        super(45, title);

        pane = plugin.getMenuManager().get("Menus.Confirm.Pane").toItemStack();
        confirm = plugin.getMenuManager().get("Menus.Confirm.Confirm").toItemStack();
        cancel = plugin.getMenuManager().get("Menus.Confirm.Cancel").toItemStack();
        // The message item takes the given skull owner, has %name% replaced by name, and uses the
        // given lore lines.
        message = plugin.getMenuManager().get("Menus.Confirm.Message").setSkullOwner(skullOwner).replace("%name%",
                name).setLore(lore).toItemStack();

        // Panes are placed first, so the message, confirm and cancel items replace them in any
        // slot they share.
        for (int i : Slots.CONFIRM_PANE.getSlots()) {
            setItem(i, pane);
        }
        setItem(Slots.CONFIRM_MESSAGE.getSlot(), message);
        for (int i : Slots.CONFIRM_CONFIRM.getSlots()) {
            setItem(i, confirm);
        }
        for (int i : Slots.CONFIRM_CANCEL.getSlots()) {
            setItem(i, cancel);
        }
    }

    @Override
    public void onClick(InventoryClickEvent e) {
        ItemStack stack = e.getCurrentItem();

        // Clicks are matched by equals against the stored confirm and cancel stacks; clicks on
        // panes or on the message call nothing. The consumer must be set before the player clicks.
        if (stack.equals(confirm)) {
            consumer.accept(true);
        } else if (stack.equals(cancel)) {
            consumer.accept(false);
        }
    }

}
