package to.gallalix.factorycraft.mythicdungeons.rooms;

import org.bukkit.scheduler.BukkitRunnable;

/*
 * An ownerless room made for players who join a dungeon through its NPC; it starts by itself when full enough
 */
public class TempRoom extends MythicRoom {
	private BukkitRunnable autoStartRunnable;

	public TempRoom(int id, String type) {
		super(id, type);
	}

	public BukkitRunnable getAutoStartRunnable() {
		return autoStartRunnable;
	}
}
