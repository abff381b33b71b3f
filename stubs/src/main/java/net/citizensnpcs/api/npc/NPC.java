// Stand-in for Citizens' NPC (net.citizensnpcs.api.npc.NPC): a non-player character with an id and a name.
package net.citizensnpcs.api.npc;

public class NPC {
	private final int id;
	private final String name;

	public NPC(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
