/*
 * Answers party questions by asking MMOCore's party module afresh on every call, so a room
 * reflects party changes made elsewhere. A room's members are those of its owner's party. A player
 * with no party counts as a party of one whose owner is himself. While he has no party, calls that
 * change the owner or the members do nothing.
 */
package to.gallalix.factorycraft.mythicdungeons.rooms;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

import net.Indyuce.mmocore.MMOCore;
import net.Indyuce.mmocore.api.player.PlayerData;
import net.Indyuce.mmocore.party.provided.MMOCorePartyModule;
import net.Indyuce.mmocore.party.provided.Party;

/*
 * The party provider over MMOCore's party module: a player's party is the MMOCore party he is in
 */
public class MMOCoreMembers implements MemberProvider {

	@Override
	public IMembers getMembers(Room room) {
		return getMembers(room.getOwner());
	}

	@Override
	public IMembers getMembers(UUID player) {
		return new PartyMembers(player);
	}

	private static MMOCorePartyModule module() {
		// The cast assumes MMOCore's own party module is the active one.
		return (MMOCorePartyModule) MMOCore.plugin.partyModule;
	}

	/*
	 * The party of one player, read from MMOCore at each call
	 */
	public static class PartyMembers implements IMembers {
		private final UUID player;

		public PartyMembers(UUID player) {
			this.player = player;
		}

		private Party party() {
			// The party is looked up anew each time rather than cached, so a party joined, left or
			// disbanded after construction is seen.
			return module().getParty(PlayerData.get(player));
		}

		@Override
		public boolean isInParty() {
			return party() != null;
		}

		@Override
		public void disband() {
			if (party() != null) {
				module().unregisterParty(party());
			}
		}

		@Override
		public UUID getOwner() {
			// With no party the player is his own owner, so owner checks still work for a solo
			// player.
			return party() == null ? player : party().getOwner().getUniqueId();
		}

		@Override
		public void setOwner(UUID owner) {
			if (party() != null) {
				party().setOwner(PlayerData.get(owner));
			}
		}

		@Override
		public boolean isOwnerOnline() {
			// The owner counts as online when MMOCore's player data has a live player object for
			// him.
			return PlayerData.get(getOwner()).getPlayer() != null;
		}

		@Override
		public List<UUID> getMembers() {
			List<UUID> list = new ArrayList<>();
			if (party() == null) {
				// A player without a party still gets a one-element list, so callers never receive
				// an empty member list.
				list.add(player);
				return list;
			}
			for (PlayerData data : party().getMembers()) {
				list.add(data.getUniqueId());
			}
			return list;
		}

		@Override
		public List<Player> getOnlineMembers() {
			List<Player> list = new ArrayList<>();
			for (UUID uuid : getMembers()) {
				Player p = PlayerData.get(uuid).getPlayer();
				if (p != null && p.isOnline()) {
					list.add(p);
				}
			}
			return list;
		}

		@Override
		public void addMember(UUID member) {
			if (party() != null) {
				party().addMember(PlayerData.get(member));
			}
		}

		@Override
		public void removeMember(UUID member) {
			if (party() != null) {
				party().removeMember(PlayerData.get(member));
			}
		}

		@Override
		public boolean hasMember(UUID member) {
			return getMembers().contains(member);
		}
	}
}
