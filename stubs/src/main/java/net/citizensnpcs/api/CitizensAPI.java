// Stand-in for Citizens' entry point (net.citizensnpcs.api.CitizensAPI): the server's NPC registry, and registries
// by name kept in memory.
package net.citizensnpcs.api;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.entity.EntityType;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;

public final class CitizensAPI {
	private static final NPCRegistry registry = new MemoryRegistry();

	private CitizensAPI() {
	}

	public static NPCRegistry getNPCRegistry() {
		return registry;
	}

	/**
	 * The name is ignored; Citizens stores the registry under it.
	 */
	public static NPCRegistry createInMemoryNPCRegistry(String name) {
		return new MemoryRegistry();
	}

	private static final class MemoryRegistry implements NPCRegistry {
		private final Map<Integer, NPC> npcs = new TreeMap<>();

		@Override
		public NPC createNPC(EntityType type, UUID uuid, int id, String name) {
			NPC npc = new NPC(id, name);
			npcs.put(id, npc);
			return npc;
		}

		@Override
		public NPC getById(int id) {
			return npcs.get(id);
		}
	}
}
