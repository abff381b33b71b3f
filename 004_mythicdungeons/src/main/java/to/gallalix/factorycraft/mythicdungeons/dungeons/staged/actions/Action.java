package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions;

import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * Something a stage does, written Key{options}; delay (option "delay") is in ticks
 */
public abstract class Action {
    public int id;
    public JsonConfig conf;
    public long delay;

    public Action(int id, JsonConfig conf) {
        this.id = id;
        this.conf = conf;
        this.delay = conf.getLong("delay", 0);
        parseOptions();
    }

    public abstract void parseOptions();

    public abstract void validate(DungeonGroup dg);

    /*
     * Does it in a running dungeon
     */
    public abstract void execute(Dungeon dungeon);

    @Override
    public abstract Action clone();

    @Override
    public String toString() {
        return conf.toString();
    }
}
