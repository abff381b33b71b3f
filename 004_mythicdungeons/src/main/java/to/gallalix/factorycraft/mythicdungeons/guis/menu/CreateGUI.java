/*
 * Lets a player configure and create a dungeon room for a group through a chest menu. The
 * constructor builds an unregistered Room with the group's player limits and public privacy, then
 * lays out item templates from Menus.Create. onClick edits that Room as items are clicked: min and
 * max counts, privacy, password, all-invite and note. Password and note are typed through a
 * SignGUI that reopens this menu afterwards. Create runs the group's permission, blacklist and
 * requirement checks, charges the player, registers the room and opens its RoomGUI.
 */
package to.gallalix.factorycraft.mythicdungeons.guis.menu;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Requirement;
import to.gallalix.factorycraft.mythicdungeons.guis.inputs.SignGUI;
import to.gallalix.factorycraft.mythicdungeons.lang.Lang;
import to.gallalix.factorycraft.mythicdungeons.rooms.MythicRoom;
import to.gallalix.factorycraft.mythicdungeons.rooms.Room;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemBuilder;

public class CreateGUI extends MythicGUI {

    DungeonGroup group;
    UUID uuid;
    /**
     * Room being built; it is registered with the room manager only when Create is clicked.
     */
    Room room;

    /**
     * Template stacks that onClick matches clicked items against, so any field rebuilt with a new
     * look must also be placed in its slot again.
     */
    ItemStack pane;
    ItemStack min;
    ItemStack max;
    ItemStack publicItem;
    ItemStack password;
    ItemStack passwordSet;
    ItemStack privateItem;
    ItemStack allinviteOff;
    ItemStack allinviteOn;
    ItemStack note;
    ItemStack cancel;
    ItemStack create;

    public CreateGUI(DungeonGroup group, UUID uuid) {
        super(plugin.getMenuManager().getInt("Menus.Create.Size"),
                plugin.getMenuManager().getString("Menus.Create.Name").replace("%dungeon%",
                        group.getName()));
        this.group = group;
        this.uuid = uuid;
        // The id is taken from the room manager when the menu opens, before the player decides to
        // create.
        this.room = new Room(plugin.getRoomManager().getNext(), group.getType(), uuid);
        room.setPrivacy(MythicRoom.RoomPrivacy.PUBLIC);
        room.setMin(group.getMinPlayer());
        room.setMax(group.getMaxPlayer());

        {
            pane = plugin.getMenuManager().get("Menus.Create.Pane").toItemStack();
            // Min and max show their current limit as the stack size; for example, a group of 2 to
            // 5 players opens with stacks of 2 and 5.
            min = plugin.getMenuManager().get("Menus.Create.Min").setAmount(group.getMinPlayer()).toItemStack();
            max = plugin.getMenuManager().get("Menus.Create.Max").setAmount(group.getMaxPlayer()).toItemStack();
            publicItem = plugin.getMenuManager().get("Menus.Create.Public").setGlow(true).toItemStack();
            password = plugin.getMenuManager().get("Menus.Create.Password").toItemStack();
            // Built with the room's initial password; it is placed only when password privacy is
            // chosen.
            passwordSet = plugin.getMenuManager().get("Menus.Create.Password_Set").replace("%password%",
                    room.getPassword()).toItemStack();
            privateItem = plugin.getMenuManager().get("Menus.Create.Private").toItemStack();
            allinviteOff = plugin.getMenuManager().get("Menus.Create.AllInvite_Off").toItemStack();
            allinviteOn = plugin.getMenuManager().get("Menus.Create.AllInvite_On").toItemStack();
            note = plugin.getMenuManager().get("Menus.Create.Note").replace("%note%", room.getNote()).toItemStack();
            cancel = plugin.getMenuManager().get("Menus.Create.Cancel").toItemStack();
            create = plugin.getMenuManager().get("Menus.Create.Create").toItemStack();
        }
        {
            for (int i : Slots.CREATE_PANE.getSlots()) {
                setItem(i, pane);
            }
            setItem(Slots.CREATE_MIN.getSlot(), min);
            setItem(Slots.CREATE_MAX.getSlot(), max);
            setItem(Slots.CREATE_PUBLIC.getSlot(), publicItem);
            setItem(Slots.CREATE_PASSWORD.getSlot(), password);
            setItem(Slots.CREATE_PRIVATE.getSlot(), privateItem);
            setItem(Slots.CREATE_ALLINVITE_OFF.getSlot(), allinviteOff);
            setItem(Slots.CREATE_NOTE.getSlot(), note);
            setItem(Slots.CREATE_CANCEL.getSlot(), cancel);
            setItem(Slots.CREATE_CREATE.getSlot(), create);
        }
    }

    @Override
    public void onClick(InventoryClickEvent e) {
        // Cancelled so no item can be taken from or put into the menu.
        e.setCancelled(true);
        ItemStack stack = e.getCurrentItem();
        ClickType click = e.getClick();

        // isSimilar ignores stack size, so the min and max templates still match after their
        // amounts change; the other buttons are matched by equals.
        if (stack.isSimilar(min)) {
            if (click == ClickType.LEFT) {
                // Left click raises min only while it is below both the room max and the group
                // max; with group 2 to 5 and room 2 to 4 it goes to 3, and at room 4 to 4 nothing
                // changes.
                if (room.getMin() < room.getMax()) {
                    if (room.getMin() < group.getMaxPlayer()) {
                        room.setMin(room.getMin() + 1);
                    }
                }
            }
            if (click == ClickType.RIGHT) {
                // Right click lowers min no further than the group minimum.
                if (room.getMin() > group.getMinPlayer()) {
                    room.setMin(room.getMin() - 1);
                }
            }
            // The clicked stack's size is set to the new value so the button shows it.
            stack.setAmount(room.getMin());
        } else if (stack.isSimilar(max)) {
            // Max rises up to the group maximum, and on right click falls no lower than the
            // current min, keeping min at or below max.
            if (click == ClickType.LEFT) {
                if (room.getMax() < group.getMaxPlayer()) {
                    room.setMax(room.getMax() + 1);
                }
            }
            if (click == ClickType.RIGHT) {
                if (room.getMax() > room.getMin()) {
                    room.setMax(room.getMax() - 1);
                }
            }
            stack.setAmount(room.getMax());
        } else if (stack.equals(publicItem)) {
            // Each privacy button rebuilds the three privacy items so only the chosen one glows,
            // then replaces both the fields and the slots so later equals checks match the new
            // stacks.
            room.setPrivacy(MythicRoom.RoomPrivacy.PUBLIC);
            {
                publicItem = new ItemBuilder(publicItem).setGlow(true).toItemStack();
                password = new ItemBuilder(password).setGlow(false).toItemStack();
                privateItem = new ItemBuilder(privateItem).setGlow(false).toItemStack();
            }
            {
                setItem(Slots.CREATE_PUBLIC.getSlot(), publicItem);
                setItem(Slots.CREATE_PASSWORD.getSlot(), password);
                setItem(Slots.CREATE_PRIVATE.getSlot(), privateItem);
                // The password entry slot is cleared unless password privacy is chosen.
                setItem(Slots.CREATE_PASSWORD_SET.getSlot(), null);
            }
        } else if (stack.equals(password)) {
            room.setPrivacy(MythicRoom.RoomPrivacy.PASSWORD);
            {
                publicItem = new ItemBuilder(publicItem).setGlow(false).toItemStack();
                password = new ItemBuilder(password).setGlow(true).toItemStack();
                privateItem = new ItemBuilder(privateItem).setGlow(false).toItemStack();
            }
            {
                setItem(Slots.CREATE_PUBLIC.getSlot(), publicItem);
                setItem(Slots.CREATE_PASSWORD.getSlot(), password);
                setItem(Slots.CREATE_PRIVATE.getSlot(), privateItem);
                setItem(Slots.CREATE_PASSWORD_SET.getSlot(), passwordSet);
            }
        } else if (stack.equals(privateItem)) {
            room.setPrivacy(MythicRoom.RoomPrivacy.PRIVATE);
            {
                publicItem = new ItemBuilder(publicItem).setGlow(false).toItemStack();
                password = new ItemBuilder(password).setGlow(false).toItemStack();
                privateItem = new ItemBuilder(privateItem).setGlow(true).toItemStack();
            }
            {
                setItem(Slots.CREATE_PUBLIC.getSlot(), publicItem);
                setItem(Slots.CREATE_PASSWORD.getSlot(), password);
                setItem(Slots.CREATE_PRIVATE.getSlot(), privateItem);
                setItem(Slots.CREATE_PASSWORD_SET.getSlot(), null);
            }
        } else if (stack.equals(passwordSet)) {
            // The four configured sign lines for the password prompt; the list needs at least four
            // entries, or get throws.
            List<String> text = plugin.getMenuManager().getStringList("Menus.InputGUI.Password");
            SignGUI gui = new SignGUI()
                    .line(0, text.get(0))
                    .line(1, text.get(1))
                    .line(2, text.get(2))
                    .line(3, text.get(3))
                    .consumer(lines -> {
                        // The typed password is the first sign line; an empty line keeps the old
                        // password and sends a warning.
                        if (lines[0] != null && !lines[0].isEmpty()) {
                            room.setPassword(lines[0]);
                            {
                                // Rebuilt from the template so the item shows the new password,
                                // and stored so the next click on it still matches.
                                passwordSet = plugin.getMenuManager().get("Menus.Create.Password_Set").replace("%password%",
                                        room.getPassword()).toItemStack();
                            }
                            {
                                setItem(Slots.CREATE_PASSWORD_SET.getSlot(), passwordSet);
                            }
                        } else {
                            Lang.MESSAGE_ROOM_PRIVACY_EMPTY_PASSWORD.send((Player) e.getWhoClicked());
                        }
                        // The menu is reopened in both cases once the sign is submitted.
                        this.open((Player) e.getWhoClicked());
                    });
            gui.show(((Player) e.getWhoClicked()));
        } else if (stack.equals(allinviteOff)) {
            {
                // Turning it on places the On item in its own slot and enables all-invite; turning
                // it off places the Off item in its slot.
                setItem(Slots.CREATE_ALLINVITE_ON.getSlot(), allinviteOn);
            }
            room.setAllInvite(true);
        } else if (stack.equals(allinviteOn)) {
            {
                setItem(Slots.CREATE_ALLINVITE_OFF.getSlot(), allinviteOff);
            }
            room.setAllInvite(false);
        } else if (stack.equals(note)) {
            List<String> text = plugin.getMenuManager().getStringList("Menus.InputGUI.Note");
            SignGUI gui = new SignGUI()
                    .line(0, text.get(0))
                    .line(1, text.get(1))
                    .line(2, text.get(2))
                    .line(3, text.get(3))
                    .consumer(lines -> {
                        // An empty or missing first line clears the note to an empty string.
                        room.setNote((lines[0] != null && !lines[0].isEmpty()) ? lines[0] : "");
                        {
                            note = plugin.getMenuManager().get("Menus.Create.Note").replace("%note%",
                                    room.getNote()).toItemStack();
                        }
                        {
                            setItem(Slots.CREATE_NOTE.getSlot(), note);
                        }
                        this.open((Player) e.getWhoClicked());
                    });
            gui.show(((Player) e.getWhoClicked()));
        } else if (stack.equals(cancel)) {
            // Cancel drops the unregistered room and returns to the main menu at page 1 with no
            // sorting.
            new MenuGUI((Player) e.getWhoClicked(), MenuGUI.MenuSorting.NONE, null, 1)
                    .open((Player) e.getWhoClicked());
        } else if (stack.equals(create)) {
            // The owner is checked and charged as the join NPC does its clicker
            Player player = (Player) e.getWhoClicked();
            Requirement requirement = group.getRequirement();
            // Each failed check sends its own message and returns before anything is charged or
            // created.
            if (!requirement.hasPermission(player, group.getType())) {
                Lang.MESSAGE_DUNGEON_NO_PERMISSION_JOIN_SELF.send(player, group.getName());
                return;
            }
            // An empty string means the player carries none of the group's blacklisted items.
            String blacklistItems = group.getBlacklistItem().getCarriedBlacklistItems(player);
            if (!blacklistItems.isEmpty()) {
                Lang.MESSAGE_DUNGEON_BLACKLIST_ITEM_SELF.send(player, blacklistItems);
                return;
            }
            if (!requirement.canStart(player)) {
                Lang.MESSAGE_DUNGEON_NOT_FULFILL_REQUIREMENT.send(player);
                return;
            }
            // Charging comes only after all three checks pass, and the room is registered right
            // after, so a failed check costs nothing.
            requirement.charge(player);
            plugin.getRoomManager().create(room);
            new RoomGUI(player, room, 1).open(player);
        }
    }

}
