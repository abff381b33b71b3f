/*
 * Creates and activates a MythicMobs spawner at a fixed location when executed. The spawner is
 * named after the dungeon type, the dungeon id and the action id, so that each dungeon copy gets
 * its own spawner. The name goes into the dungeon's spawner list, and the mob returned by
 * activation, if there is one, goes into its spawned list. Options are read in parseOptions, which
 * Action's constructor calls.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.mythicmobs;

import org.bukkit.Bukkit;
import org.bukkit.Location;

import org.bukkit.entity.Entity;

import io.lumine.mythic.bukkit.MythicBukkit;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.Action;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.LocationalAction;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * Places a MythicMobs spawner: MythicSpawner{type=..;world=..;x=..;y=..;z=..;yaw=..;pitch=..;settings=<file>}
 */
public class SpawnerAction extends LocationalAction {
    public String type;
    public String settings;

    public SpawnerAction(int id, JsonConfig conf) {
        super(id, conf);
    }

    @Override
    public void parseOptions() {
        this.type = conf.getString("type");
        this.settings = conf.getString("settings");
        // A location is always built here. An unknown world name leaves its world null, and
        // validate rejects that.
        this.loc = new Location(Bukkit.getWorld(conf.getString("world")), conf.getDouble("x"), conf.getDouble("y"), conf.getDouble("z"),
                (float) conf.getDouble("yaw"), (float) conf.getDouble("pitch"));
    }

    @Override
    public void validate(DungeonGroup dg) {
        if (loc.getWorld() == null)
            throw new IllegalArgumentException("Spawner location is invalid.");
    }

    @Override
    public void execute(Dungeon dungeon) {
        DungeonData data = DungeonData.getData(dungeon);
        // For type "crypt", dungeon id 3 and action id 2, the name is "crypt_3_2". The action id
        // is the index of this action in its own list.
        String name = dungeon.getType() + "_" + dungeon.getId() + "_" + id;
        MythicBukkit.inst().getSpawnerManager().createSpawner(name, loc, type);
        // The name is recorded before activation, so it is kept even when activation yields no
        // mob.
        data.getSpawners().add(name);
        Entity mob = MythicBukkit.inst().getSpawnerManager().activateSpawner(name);
        // When activateSpawner returns null, only the spawner name is recorded.
        if (mob != null)
            data.getSpawned().add(mob);
    }

    @Override
    public Action clone() {
        return new SpawnerAction(id, conf);
    }
}
