package to.gallalix.factorycraft.mythicdungeons.rooms;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;

/*
 * The rooms of players waiting for a dungeon (issue 9 extends it; only what QuitHandler and NPCClickHandler's joining call is here)
 */
public class RoomManager {
	private final List<MythicRoom> rooms = new ArrayList<>();
	private int nextId = 0;

	public MythicRoom getRoomIn(UUID uuid) {
		for (MythicRoom room : rooms) {
			if (room.getMembers().contains(uuid)) return room;
		}
		return null;
	}

	public TempRoom createTemp(String type) {
		TempRoom room = new TempRoom(nextId++, type);
		room.setMin(MythicDungeons.inst().getDungeonManager().getGroups().get(type).getMinPlayer());
		rooms.add(room);
		return room;
	}

	public void join(MythicRoom room, UUID uuid) {
		room.getMembers().add(uuid);
	}

	public void disband(MythicRoom room) {
		rooms.remove(room);
	}

	/*
	 * What shows a room (boards, menus) comes with issue 9
	 */
	public void update(MythicRoom room) {
	}
}
