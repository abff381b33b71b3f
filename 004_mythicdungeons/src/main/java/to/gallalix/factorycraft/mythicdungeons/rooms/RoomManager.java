package to.gallalix.factorycraft.mythicdungeons.rooms;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.scoreboards.InRoomBoard;
import to.gallalix.factorycraft.mythicdungeons.scoreboards.MythicBoard;
import to.gallalix.factorycraft.mythicdungeons.scoreboards.StartingBoard;

/*
 * The rooms of players waiting for a dungeon: temporary rooms made at a join NPC and rooms players create in the menus
 */
public class RoomManager {
	private final List<MythicRoom> rooms = new ArrayList<>();
	private int nextId = 0;
	private final MemberProvider provider = Bukkit.getPluginManager().getPlugin("MMOCore") != null ? new MMOCoreMembers() : null;

	/*
	 * Takes the next room id, so that no two rooms share one
	 */
	public int getNext() {
		return nextId++;
	}

	/*
	 * The party provider (MMOCore's parties), or null when no party plug-in is present
	 */
	public MemberProvider getProvider() {
		return provider;
	}

	public List<MythicRoom> getRooms() {
		return rooms;
	}

	public List<TempRoom> getTempRooms(String type) {
		List<TempRoom> list = new ArrayList<>();
		for (MythicRoom room : rooms) {
			if (room instanceof TempRoom && room.getType().equals(type)) list.add((TempRoom) room);
		}
		return list;
	}

	/*
	 * Registers a room a player made in the menus; its owner is in it
	 */
	public void create(Room room) {
		rooms.add(room);
		update(room);
	}

	public void remove(MythicRoom room, UUID uuid) {
		room.removeMember(uuid);
		MythicBoard.hideFrom(uuid);
		update(room);
	}

	public MythicRoom getRoomIn(UUID uuid) {
		for (MythicRoom room : rooms) {
			if (room.getMembers().contains(uuid) || room instanceof Room && ((Room) room).getOwner().equals(uuid)) return room;
		}
		return null;
	}

	public TempRoom createTemp(String type) {
		TempRoom room = new TempRoom(nextId++, type);
		room.setMin(MythicDungeons.inst().getDungeonManager().getGroups().get(type).getMinPlayer());
		room.setMax(MythicDungeons.inst().getDungeonManager().getGroups().get(type).getMaxPlayer());
		rooms.add(room);
		return room;
	}

	public void join(MythicRoom room, UUID uuid) {
		room.getMembers().add(uuid);
		update(room);
	}

	public void disband(MythicRoom room) {
		rooms.remove(room);
		for (UUID uuid : room.getMembers()) MythicBoard.hideFrom(uuid);
		if (room instanceof Room) MythicBoard.hideFrom(((Room) room).getOwner());
	}

	/*
	 * Shows each player in the room its in-room board (the starting board while a temporary room has enough players
	 * for its countdown: NPCClickHandler starts the countdown after the join and stops it after the leave)
	 */
	public void update(MythicRoom room) {
		if (!rooms.contains(room)) return;
		List<UUID> players = new ArrayList<>(room.getMembers());
		if (room instanceof Room) players.add(((Room) room).getOwner());
		boolean starting = room instanceof TempRoom && room.getMembers().size() >= room.getMin();
		for (UUID uuid : players) {
			if (Bukkit.getPlayer(uuid) == null) continue;
			MythicBoard board = MythicBoard.showTo(uuid, starting ? new StartingBoard(room.getType(), uuid, room instanceof Room && ((Room) room).getOwner().equals(uuid)) : new InRoomBoard(uuid, room));
			board.replace("%id%", room.getId() + "").replace("%dungeon%", MythicDungeons.inst().getDungeonManager().getGroups().get(room.getType()).getName())
					.replace("%players%", players.size() + "/" + room.getMax());
		}
	}
}
