// Stand-in for Citizens' NPC registry (net.citizensnpcs.api.npc.NPCRegistry): the NPCs by id; registries come from
// CitizensAPI.
package net.citizensnpcs.api.npc;

import java.util.UUID;

import org.bukkit.entity.EntityType;

public interface NPCRegistry {
	NPC createNPC(EntityType type, UUID uuid, int id, String name);

	NPC getById(int id);
}
