/*
 * Defines an objective completed through the claimed flag, tied to a buff id that validate
 * requires the dungeon group to declare; the flag starts false in parseOptions.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

public class BuffClaimObjective extends Objective {

    public String bfId;
    public boolean claimed;

    @Override
    public void parseOptions() {
        this.bfId = conf.getString("id");
        this.claimed = false;
    }

    @Override
    public boolean isCompleted() {
        return claimed;
    }

    @Override
    public void validate(DungeonGroup dg) {
        // A missing id leaves bfId null, and equals(null) is false, so validation then fails with
        // a "not declared" error.
        if (dg.getBuffs().stream().noneMatch(bf -> bf.getId().equals(bfId)))
            throw new IllegalArgumentException("Buff \"" + bfId + "\" is not declared.");
    }

    /**
     * The copy is rebuilt from id and conf alone and carries none of this instance's progress.
     */
    @Override
    public Objective clone() {
        return new BuffClaimObjective(id, conf);
    }

    public BuffClaimObjective(int id, JsonConfig conf) {
        super(id, conf);
    }

}
