package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * What the players must do in a stage, written Key{options} (BlockBreak{..} is a BlockBreakObjective);
 * the options are read when it is made
 */
public abstract class Objective {
    public int id;
    public JsonConfig conf;

    public Objective(int id, JsonConfig conf) {
        this.id = id;
        this.conf = conf;
        parseOptions();
    }

    public abstract void parseOptions();

    public abstract boolean isCompleted();

    public abstract void validate(DungeonGroup dg);

    @Override
    public abstract Objective clone();

    @Override
    public String toString() {
        return conf.toString();
    }
}
