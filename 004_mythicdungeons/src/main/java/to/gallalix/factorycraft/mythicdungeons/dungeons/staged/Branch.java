package to.gallalix.factorycraft.mythicdungeons.dungeons.staged;

import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * A way out of a stage, Branch{id=<next stage id>}
 */
public class Branch {
    public int id;
    public JsonConfig conf;

    public Branch(int id, JsonConfig conf) {
        this.id = id;
        this.conf = conf;
    }

    @Override
    public String toString() {
        return conf.toString();
    }
}
