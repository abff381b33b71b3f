/*
 * Shows one room and lets its viewer go back or leave. The constructor fills the info item, a page
 * of heads with the owner first and then the members, and the Back and Leave buttons. onClick
 * re-checks that the viewer is still in this room before any leave, has the owner confirm a
 * disband and refunds what the requirement charged, and lets a member leave with their per-player
 * refund.
 */
package to.gallalix.factorycraft.mythicdungeons.guis.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

import to.gallalix.factorycraft.mythicdungeons.dungeons.Requirement;
import to.gallalix.factorycraft.mythicdungeons.lang.Lang;
import to.gallalix.factorycraft.mythicdungeons.rooms.Room;

/*
 * One room: its state, its owner and members; Back goes to the menu, Leave leaves it (the owner disbands it, after a confirmation)
 */
public class RoomGUI extends MythicGUI {

    Player player;
    Room room;
    int page;
    /**
     * Read from the room's group when the menu is built and used for the refunds on leaving.
     */
    Requirement requirement;

    public RoomGUI(Player player, Room room, int page) {
        // The room's type must name a loaded group, whose name fills %dungeon%.
        super(54, plugin.getMenuManager().getString("Menus.Room.Name").replace("%id%", room.getId() + "")
                .replace("%dungeon%", plugin.getDungeonManager().getGroups().get(room.getType()).getName()));
        this.player = player;
        this.room = room;
        this.page = page;
        this.requirement = plugin.getDungeonManager().getGroups().get(room.getType()).getRequirement();

        setItem(Slots.ROOM_INFO.getSlot(), plugin.getMenuManager().get("Menus.Room.Info")
                .replace("%owner%", Bukkit.getOfflinePlayer(room.getOwner()).getName() + "")
                .replace("%players%", room.getMembers().size() + 1 + "").replace("%min%", room.getMin() + "")
                .replace("%max%", room.getMax() + "").replace("%privacy%", room.getPrivacy().name())
                .replace("%note%", room.getNote()).toItemStack());
        // The owner comes first, so on page 1 slot 9 holds the owner's head; with 36 slots, page 2
        // starts with the 36th member.
        List<UUID> players = new ArrayList<>();
        players.add(room.getOwner());
        players.addAll(room.getMembers());
        int[] slots = Slots.ROOM_MEMBERS.getSlots();
        for (int i = 0; i < slots.length && (page - 1) * slots.length + i < players.size(); i++) {
            // A player whose name is unknown becomes "null" through the + "" concatenation.
            String name = Bukkit.getOfflinePlayer(players.get((page - 1) * slots.length + i)).getName() + "";
            setItem(slots[i], plugin.getMenuManager().get("Menus.Room.Member").setSkullOwner(name).replace("%name%", name).toItemStack());
        }
        setItem(Slots.ROOM_BACK.getSlot(), plugin.getMenuManager().get("Menus.Room.Back").toItemStack());
        setItem(Slots.ROOM_LEAVE.getSlot(), plugin.getMenuManager().get("Menus.Room.Leave").toItemStack());
    }

    @Override
    public void onClick(InventoryClickEvent e) {
        int slot = e.getRawSlot();
        if (slot == Slots.ROOM_BACK.getSlot()) {
            new MenuGUI(player, MenuGUI.MenuSorting.NONE, null, 1).open(player);
        } else if (slot == Slots.ROOM_LEAVE.getSlot() && plugin.getRoomManager().getRoomIn(player.getUniqueId()) != room) {
            // A room already left, disbanded or started: nothing to leave or refund
            player.closeInventory();
        } else if (slot == Slots.ROOM_LEAVE.getSlot() && room.getOwner().equals(player.getUniqueId())) {
            // On yes the owner's money and items and each online member's per-player part are
            // refunded before the room is disbanded; on no this page is rebuilt from the room's
            // current data.
            new ConfirmGUI(plugin.getMenuManager().getString("Menus.Room.Disband"), player.getName(), player.getName(),
                    plugin.getMenuManager().getStringList("Menus.Room.DisbandLore").toArray(new String[0])).consumer(yes -> {
                        if (yes) {
                            Lang.MESSAGE_ROOM_DISBAND_LEFT_SELF.send(player);
                            requirement.refundMoney(player);
                            requirement.refundItems(player);
                            for (Player member : room.getOnlineMembers()) {
                                Lang.MESSAGE_ROOM_DISBAND_LEFT_MEMBER.send(member);
                                requirement.refundPerPlayer(member);
                            }
                            plugin.getRoomManager().disband(room);
                            player.closeInventory();
                        } else {
                            new RoomGUI(player, room, page).open(player);
                        }
                    }).open(player);
        } else if (slot == Slots.ROOM_LEAVE.getSlot()) {
            // The member is removed first and refunded only the per-player part they paid to join.
            plugin.getRoomManager().remove(room, player.getUniqueId());
            Lang.MESSAGE_ROOM_LEFT_SELF.send(player);
            requirement.refundPerPlayer(player);
            // The owner is told only when online, and each online member gets the same notice.
            Player owner = Bukkit.getPlayer(room.getOwner());
            if (owner != null) {
                Lang.MESSAGE_ROOM_LEFT_MEMBER.send(owner, player.getName());
            }
            for (Player member : room.getOnlineMembers()) {
                Lang.MESSAGE_ROOM_LEFT_MEMBER.send(member, player.getName());
            }
            player.closeInventory();
        }
    }
}
