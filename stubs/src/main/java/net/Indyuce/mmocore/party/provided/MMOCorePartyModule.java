// Stand-in for MMOCore's party module (net.Indyuce.mmocore.party.provided.MMOCorePartyModule): the parties and who is in which.
package net.Indyuce.mmocore.party.provided;

import java.util.ArrayList;
import java.util.List;

import net.Indyuce.mmocore.api.player.PlayerData;

public class MMOCorePartyModule {
	private final List<Party> parties = new ArrayList<>();

	public Party newRegisteredParty(PlayerData owner) {
		Party party = new Party(owner);
		parties.add(party);
		return party;
	}

	public void unregisterParty(Party party) {
		parties.remove(party);
	}

	/** The party the player is in, else null. */
	public Party getParty(PlayerData data) {
		for (Party party : parties) {
			if (party.getMembers().contains(data)) {
				return party;
			}
		}
		return null;
	}
}
