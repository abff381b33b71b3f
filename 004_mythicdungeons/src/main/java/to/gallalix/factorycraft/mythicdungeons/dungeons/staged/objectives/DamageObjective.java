/*
 * Defines an objective that completes once the damaged counter reaches time, with a damage amount
 * and raw flag from config.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

public class DamageObjective extends Objective {

    public double damage;
    public boolean raw;
    public int time;

    /**
     * Starts at 0 when the object is created and is not reset by parseOptions.
     */
    public int damaged;

    @Override
    public void parseOptions() {
        this.damage = conf.getDouble("damage", 0);
        this.raw = conf.getBoolean("raw", true);
        // With the defaults of damage 0, raw true and time 1, damaged reaching 1 completes the
        // objective.
        this.time = conf.getInt("time", 1);
    }

    @Override
    public boolean isCompleted() {
        return damaged >= time;
    }

    @Override
    public void validate(DungeonGroup dg) {
        // Not needed
    }

    @Override
    public Objective clone() {
        return new DamageObjective(id, conf);
    }

    public DamageObjective(int id, JsonConfig conf) {
        super(id, conf);
    }

}
