/*
 * Defines an objective completed through the cpReached flag, tied to a checkpoint id that the
 * dungeon group must declare, plus options for all players, all points, sneaking and a time value.
 * parseOptions reads them with defaults, and validate checks the id.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

public class CheckpointObjective extends Objective {

    public String cpId;
    public boolean allPlayer, allPoint;
    public boolean sneak;
    public long time;
    public boolean cpReached;

    @Override
    public void parseOptions() {
        this.cpId = conf.getString("id");
        // Config keys are lowercase allplayer and allpoint; both flags and sneak default to false,
        // and time to 0.
        this.allPlayer = conf.getBoolean("allplayer", false);
        this.allPoint = conf.getBoolean("allpoint", false);
        this.time = conf.getLong("time", 0);
        this.sneak = conf.getBoolean("sneak", false);
        this.cpReached = false;
    }

    @Override
    public boolean isCompleted() {
        return cpReached;
    }

    @Override
    public void validate(DungeonGroup dg) {
        // Without an id, cpId is null and no checkpoint id equals null, so validation fails.
        if (dg.getCheckpoints().stream().noneMatch(cp -> cp.getId().equals(cpId)))
            throw new IllegalArgumentException("Checkpoint \"" + cpId + "\" is not declared.");
    }

    @Override
    public Objective clone() {
        return new CheckpointObjective(id, conf);
    }

    public CheckpointObjective(int id, JsonConfig conf) {
        super(id, conf);
    }

}
