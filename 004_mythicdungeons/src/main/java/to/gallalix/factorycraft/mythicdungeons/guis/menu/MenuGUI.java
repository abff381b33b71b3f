/*
 * Builds one page of the players' menu in its constructor and handles its clicks. Enabled groups
 * sorted by type come first, then the visible rooms of those groups; the combined list is cut into
 * pages of as many entries as MENU_CONTENT has slots. Clicks move between pages, open the player's
 * own room, open room creation for a group, or join another room after checks on size, privacy and
 * the group's requirement.
 */
package to.gallalix.factorycraft.mythicdungeons.guis.menu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Requirement;
import to.gallalix.factorycraft.mythicdungeons.guis.inputs.SignGUI;
import to.gallalix.factorycraft.mythicdungeons.lang.Lang;
import to.gallalix.factorycraft.mythicdungeons.rooms.MythicRoom;
import to.gallalix.factorycraft.mythicdungeons.rooms.Room;

/*
 * The players' menu: the dungeon groups (click: create a room) and the visible rooms (click: join), a page at a time
 */
public class MenuGUI extends MythicGUI {

    public enum MenuSorting {
        NONE
    }

    Player player;
    int page;
    /**
     * Maps each content slot of this page to the group or room drawn there, so onClick can tell
     * what was clicked.
     */
    Map<Integer, Object> entries = new HashMap<>();

    public MenuGUI(Player player, MenuSorting sorting, String filter, int page) {
        super(54, plugin.getMenuManager().getString("Menus.Menu.Name"));
        this.player = player;
        this.page = page;

        List<Object> list = new ArrayList<>();
        List<DungeonGroup> groups = new ArrayList<>(plugin.getDungeonManager().getGroups().values());
        groups.removeIf(g -> !g.isEnabled());
        groups.sort(Comparator.comparing(DungeonGroup::getType));
        list.addAll(groups);
        List<Room> rooms = new ArrayList<>();
        for (MythicRoom room : plugin.getRoomManager().getRooms()) {
            // A room is listed only when it is a Room, visible, and its type's group is among the
            // enabled ones, so rooms of disabled groups stay out of the menu.
            if (room instanceof Room && room.isVisible() && groups.contains(plugin.getDungeonManager().getGroups().get(room.getType()))) {
                rooms.add((Room) room);
            }
        }
        list.addAll(rooms);

        int[] slots = Slots.MENU_CONTENT.getSlots();
        // Page p starts at entry (p - 1) times the slot count; with 36 slots, page 2 shows entries
        // 36 to 71, and the loop stops early when the list runs out.
        for (int i = 0; i < slots.length && (page - 1) * slots.length + i < list.size(); i++) {
            Object entry = list.get((page - 1) * slots.length + i);
            entries.put(slots[i], entry);
            setItem(slots[i], entry instanceof DungeonGroup ? groupItem((DungeonGroup) entry) : roomItem((Room) entry));
        }
        if (page > 1) {
            setItem(Slots.MENU_PREVIOUS.getSlot(), plugin.getMenuManager().get("Menus.Menu.Previous").toItemStack());
        }
        // Next is drawn only when entries remain past this page: 40 entries give page 1 a Next (36
        // < 40) but not page 2 (72 >= 40).
        if (page * slots.length < list.size()) {
            setItem(Slots.MENU_NEXT.getSlot(), plugin.getMenuManager().get("Menus.Menu.Next").toItemStack());
        }
    }

    private ItemStack groupItem(DungeonGroup group) {
        return plugin.getMenuManager().get("Menus.Menu.Group").replace("%dungeon%", group.getName())
                .replace("%min%", group.getMinPlayer() + "").replace("%max%", group.getMaxPlayer() + "").toItemStack();
    }

    private ItemStack roomItem(Room room) {
        OfflinePlayer owner = Bukkit.getOfflinePlayer(room.getOwner());
        // %players% counts the owner plus the members, so a room with 2 members shows 3; the
        // room's type must still name a loaded group.
        return plugin.getMenuManager().get("Menus.Menu.Room").replace("%id%", room.getId() + "")
                .replace("%dungeon%", plugin.getDungeonManager().getGroups().get(room.getType()).getName())
                .replace("%owner%", owner.getName() + "").replace("%players%", room.getMembers().size() + 1 + "")
                .replace("%max%", room.getMax() + "").replace("%privacy%", room.getPrivacy().name())
                .replace("%note%", room.getNote()).toItemStack();
    }

    @Override
    public void onClick(InventoryClickEvent e) {
        int slot = e.getRawSlot();
        if (slot == Slots.MENU_PREVIOUS.getSlot() && page > 1) {
            new MenuGUI(player, MenuSorting.NONE, null, page - 1).open(player);
        } else if (slot == Slots.MENU_NEXT.getSlot() && e.getCurrentItem() != null) {
            new MenuGUI(player, MenuSorting.NONE, null, page + 1).open(player);
        } else if (entries.get(slot) != null) {
            // The player's own room opens its RoomGUI; being in any other room blocks both
            // creating and joining.
            if (entries.get(slot) == plugin.getRoomManager().getRoomIn(player.getUniqueId())) {
                new RoomGUI(player, (Room) entries.get(slot), 1).open(player);
                return;
            }
            if (plugin.getRoomManager().getRoomIn(player.getUniqueId()) != null) {
                Lang.MESSAGE_ROOM_ALREADY_IN.send(player);
                return;
            }
            if (entries.get(slot) instanceof DungeonGroup) {
                new CreateGUI((DungeonGroup) entries.get(slot), player.getUniqueId()).open(player);
                return;
            }
            Room room = (Room) entries.get(slot);
            // A room is full when owner plus members reach its max: with max 4 and 3 members, 3 +
            // 1 >= 4 refuses the join.
            if (room.getMembers().size() + 1 >= room.getMax()) {
                Lang.MESSAGE_ROOM_JOIN_NO_ROOM.send(player, 1, room.getMax());
            } else if (room.getPrivacy() == MythicRoom.RoomPrivacy.PASSWORD) {
                // The prompt uses four configured lines, so Menus.InputGUI.Password needs at least
                // four entries; the first line typed must equal the password exactly, else this
                // menu reopens.
                List<String> text = plugin.getMenuManager().getStringList("Menus.InputGUI.Password");
                new SignGUI().line(0, text.get(0)).line(1, text.get(1)).line(2, text.get(2)).line(3, text.get(3))
                        .consumer(lines -> {
                            if (room.getPassword().equals(lines[0])) {
                                join(room);
                            } else {
                                open(player);
                            }
                        }).show(player);
            } else if (room.getPrivacy() == MythicRoom.RoomPrivacy.PUBLIC || room.isInvited(player.getUniqueId())) {
                join(room);
            }
        }
    }

    /*
     * Joins the room; the member pays the per-player parts of the requirement, as a party member at the join NPC
     */
    private void join(Room room) {
        // The payment is checked before it is charged, so a player who can't pay is neither
        // charged nor joined; the invite is used up on joining.
        Requirement requirement = plugin.getDungeonManager().getGroups().get(room.getType()).getRequirement();
        if (!requirement.canPayPerPlayer(player)) {
            Lang.MESSAGE_DUNGEON_NOT_FULFILL_REQUIREMENT.send(player);
            return;
        }
        requirement.chargePerPlayer(player);
        if (room.isInvited(player.getUniqueId())) {
            room.removeInvite(player.getUniqueId());
        }
        plugin.getRoomManager().join(room, player.getUniqueId());
        Lang.MESSAGE_ROOM_JOIN_SELF_NO_OWNER.send(player, room.getId());
        new RoomGUI(player, room, 1).open(player);
    }
}
