package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * Kill a MythicMobs mob: MythicMob{type=<internal name>} once, or MythicMob{type=..;amount=n} n times
 */
public class MythicMobObjective extends Objective {

    public String type;
    public boolean isSingle;
    public int amount;
    // not read from the options: nothing tells a mob's level (DisplayManager's placeholders name them)
    public double minLevel, maxLevel;
    public int mobKilled;

    @Override
    public void parseOptions() {
        this.type = conf.getString("type");
        if (conf.contains("amount")) {
            this.isSingle = false;
            this.amount = conf.getInt("amount");
        } else {
            this.isSingle = true;
            this.amount = 1;
        }
        this.mobKilled = 0;
    }

    @Override
    public boolean isCompleted() {
        return mobKilled >= amount;
    }

    @Override
    public void validate(DungeonGroup dg) {
        if (type == null)
            throw new IllegalArgumentException("Mob type is not set.");
    }

    @Override
    public Objective clone() {
        return new MythicMobObjective(id, conf);
    }

    public MythicMobObjective(int id, JsonConfig conf) {
        super(id, conf);
    }
}
