/*
 * Builds, for each running dungeon, an in-memory Citizens registry holding a player-type NPC for
 * every NPCInteractObjective in its stages. Each NPC reuses the objective's NPC id and takes the
 * name of the main registry's NPC with that id, or "NPC<id>" when there is none. Registries are
 * kept under "<type>_<id>", so unregister finds the same key.
 */
package to.gallalix.factorycraft.mythicdungeons.compatibility;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.EntityType;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Stage;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.NPCInteractObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.Objective;

/*
 * One NPC registry per running instance, keyed "<type>_<id>": the NPCs its stages talk to, named as the server's
 * NPCs with those ids
 */
public class CitizensSupport {
    private final Map<String, NPCRegistry> registries = new ConcurrentHashMap<>();

    public Map<String, NPCRegistry> getRegistries() {
        return registries;
    }

    public NPCRegistry register(Dungeon dungeon) {
        // The registry's name is the same key as the map's: type crypt with id 3 gives "crypt_3".
        NPCRegistry registry = CitizensAPI.createInMemoryNPCRegistry(dungeon.getType() + "_" + dungeon.getId());
        for (Stage stage : dungeon.getStages()) {
            for (Objective objective : stage.getObjectives()) {
                if (objective instanceof NPCInteractObjective) {
                    int id = ((NPCInteractObjective) objective).npcId;
                    NPC npc = CitizensAPI.getNPCRegistry().getById(id);
                    // Only the name comes from the server's NPC. The copy is always created as
                    // EntityType.PLAYER with a new random UUID.
                    registry.createNPC(EntityType.PLAYER, UUID.randomUUID(), id, npc != null ? npc.getName() : "NPC" + id);
                }
            }
        }
        registries.put(dungeon.getType() + "_" + dungeon.getId(), registry);
        return registry;
    }

    public void unregister(Dungeon dungeon) {
        // Only the map entry is removed by this method.
        registries.remove(dungeon.getType() + "_" + dungeon.getId());
    }
}
