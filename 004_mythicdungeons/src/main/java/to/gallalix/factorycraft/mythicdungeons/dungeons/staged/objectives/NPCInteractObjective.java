/*
 * Completes once the public interacted flag is set true for the NPC whose id is read from the
 * options. Nothing in this class sets that flag.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * Click a Citizens NPC: NPCInteract{id=<npc id>;right=true} (right clicks only)
 */
public class NPCInteractObjective extends Objective {

    public int npcId;
    public boolean left, right; // left is not read: only right clicks (NPCRightClickEvent) are counted
    public boolean interacted;

    @Override
    public void parseOptions() {
        // -1 stands for a missing id. validate checks for the option itself rather than for this
        // value.
        this.npcId = conf.getInt("id", -1);
        this.right = conf.getBoolean("right", true);
        this.interacted = false;
    }

    @Override
    public boolean isCompleted() {
        return interacted;
    }

    @Override
    public void validate(DungeonGroup dg) {
        if (!conf.contains("id"))
            throw new IllegalArgumentException("NPC id is not set.");
    }

    @Override
    public Objective clone() {
        // The copy reads conf again, so interacted starts false.
        return new NPCInteractObjective(id, conf);
    }

    public NPCInteractObjective(int id, JsonConfig conf) {
        super(id, conf);
    }
}
