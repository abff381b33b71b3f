// Stand-in for Citizens' entry point (net.citizensnpcs.api.CitizensAPI): the server's NPC registry.
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;

public final class CitizensAPI {
	private static final NPCRegistry registry = new NPCRegistry();

	private CitizensAPI() {
	}

	public static NPCRegistry getNPCRegistry() {
		return registry;
	}
}
