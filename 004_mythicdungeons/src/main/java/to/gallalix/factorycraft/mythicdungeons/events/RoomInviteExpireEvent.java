/*
 * A Bukkit event that carries the inviter, the invited player and the room of an invite that
 * expired. All three are fixed at construction and have no setters.
 */
package to.gallalix.factorycraft.mythicdungeons.events;

import org.bukkit.OfflinePlayer;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import to.gallalix.factorycraft.mythicdungeons.rooms.Room;

/*
 * Fired when an invite to a room runs out before the invited player answers
 */
public class RoomInviteExpireEvent extends Event {
	/**
	 * One HandlerList is shared by every instance. Bukkit expects getHandlers and the static
	 * getHandlerList to return it for listeners to be registered.
	 */
	private static final HandlerList HANDLERS = new HandlerList();
	private final OfflinePlayer inviter;
	private final OfflinePlayer invited;
	private final Room room;

	public RoomInviteExpireEvent(OfflinePlayer inviter, OfflinePlayer invited, Room room) {
		this.inviter = inviter;
		this.invited = invited;
		this.room = room;
	}

	public OfflinePlayer getInviter() {
		return inviter;
	}

	public OfflinePlayer getInvited() {
		return invited;
	}

	public Room getRoom() {
		return room;
	}

	@Override
	public HandlerList getHandlers() {
		return HANDLERS;
	}

	public static HandlerList getHandlerList() {
		return HANDLERS;
	}
}
