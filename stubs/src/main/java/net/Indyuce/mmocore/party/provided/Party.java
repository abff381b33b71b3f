// Stand-in for MMOCore's party (net.Indyuce.mmocore.party.provided.Party): an owner and its members (owner included).
package net.Indyuce.mmocore.party.provided;

import java.util.ArrayList;
import java.util.List;

import net.Indyuce.mmocore.api.player.PlayerData;

public class Party {
	private PlayerData owner;
	private final List<PlayerData> members = new ArrayList<>();

	public Party(PlayerData owner) {
		this.owner = owner;
		members.add(owner);
	}

	public PlayerData getOwner() {
		return owner;
	}

	public void setOwner(PlayerData owner) {
		this.owner = owner;
	}

	public List<PlayerData> getMembers() {
		return members;
	}

	public void addMember(PlayerData member) {
		if (!members.contains(member)) {
			members.add(member);
		}
	}

	/**
	 * Unlike MMOCore, an owner removed stays owner and empty parties stay registered.
	 */
	public void removeMember(PlayerData member) {
		members.remove(member);
	}
}
