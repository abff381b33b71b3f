/*
 * Contract for a group of players kept as UUIDs, with an owner who can be changed, membership
 * checks and a view of who is online.
 */
package to.gallalix.factorycraft.mythicdungeons.rooms;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public interface IMembers {

	boolean isInParty();

	void disband();

	UUID getOwner();

	void setOwner(UUID player);

	boolean isOwnerOnline();

	List<UUID> getMembers();

	List<Player> getOnlineMembers();

	void addMember(UUID member);

	void removeMember(UUID member);

	boolean hasMember(UUID member);

}
