// Stand-in for Citizens' NPC registry (net.citizensnpcs.api.npc.NPCRegistry): the NPCs by id.
package net.citizensnpcs.api.npc;

import java.util.Map;
import java.util.TreeMap;

public class NPCRegistry {
	private final Map<Integer, NPC> npcs = new TreeMap<>();

	/** Makes an NPC with the given id and name (the stand-in's own way to place one). */
	public NPC createNPC(int id, String name) {
		NPC npc = new NPC(id, name);
		npcs.put(id, npc);
		return npc;
	}

	public NPC getById(int id) {
		return npcs.get(id);
	}
}
