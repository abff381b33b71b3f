/*
 * Looks up a member group either by room or by player UUID.
 */
package to.gallalix.factorycraft.mythicdungeons.rooms;

import java.util.UUID;

public interface MemberProvider {

	IMembers getMembers(Room room);

	IMembers getMembers(UUID player);

}
