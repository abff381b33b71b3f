package to.gallalix.factorycraft.mythicdungeons.rooms;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/*
 * A room of players waiting for a dungeon of one type
 */
public abstract class MythicRoom {
	private final int id;
	private final String type;
	private int min;
	private int max;
	private boolean visible = true;
	private final List<UUID> members = new ArrayList<>();

	public MythicRoom(int id, String type) {
		this.id = id;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	/*
	 * Whether the menus list this room for others to join
	 */
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/*
	 * A chat line of the player to everyone in the room
	 */
	public abstract void chat(Player player, String message);

	public enum RoomPrivacy {
		PUBLIC, PASSWORD, PRIVATE
	}

	public List<UUID> getMembers() {
		return members;
	}

	public List<Player> getOnlineMembers() {
		List<Player> list = new ArrayList<>();
		for (UUID uuid : members) {
			Player p = Bukkit.getPlayer(uuid);
			if (p != null && p.isOnline()) list.add(p);
		}
		return list;
	}

	public void removeMember(UUID uuid) {
		members.remove(uuid);
	}
}
