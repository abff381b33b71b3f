/*
 * Spawns one MythicMobs mob each time it is executed and records the spawned entity in the
 * dungeon's data. The mob appears either at a fixed location read from the options or at a random
 * point near a random online challenger. Action's constructor calls parseOptions, so type, at,
 * radius and loc are set before validate or execute run. clone builds a new action from the same
 * conf, which gives it a fresh loc that calculateLocations can shift without moving the
 * original's.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.mythicmobs;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import io.lumine.mythic.bukkit.MythicBukkit;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.Action;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.LocationalAction;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * Spawns a MythicMobs mob: MythicMob{type=..;at=LOCATION;world=..;x=..;y=..;z=..;yaw=..;pitch=..}
 * or MythicMob{type=..;at=NEARBY;radius=..} (near the players)
 */
public class MobAction extends LocationalAction {
    public String type;
    public String at;
    public double radius;

    public MobAction(int id, JsonConfig conf) {
        super(id, conf);
    }

    @Override
    public void parseOptions() {
        this.type = conf.getString("type");
        // Any at value other than LOCATION, in any letter case, means nearby mode, which is also
        // the default.
        this.at = conf.getString("at", "NEARBY");
        this.radius = conf.getDouble("radius", 10);
        // In nearby mode loc stays null, and that is how validate and execute tell the two modes
        // apart. Bukkit.getWorld returns null for an unknown world name, which validate then
        // rejects.
        this.loc = at.equalsIgnoreCase("LOCATION")
                ? new Location(Bukkit.getWorld(conf.getString("world")), conf.getDouble("x"), conf.getDouble("y"), conf.getDouble("z"),
                        (float) conf.getDouble("yaw"), (float) conf.getDouble("pitch"))
                : null;
    }

    @Override
    public void validate(DungeonGroup dg) {
        if (type == null)
            throw new IllegalArgumentException("Mob type is not set.");
        if (loc != null && loc.getWorld() == null)
            throw new IllegalArgumentException("Mob location is invalid.");
    }

    @Override
    public void execute(Dungeon dungeon) {
        DungeonData data = DungeonData.getData(dungeon);
        Location spawnAt = loc;
        if (spawnAt == null) {
            // NEARBY: within the radius around one of the players
            List<Player> players = data.getOnlineChallengers();
            // With no online challengers, nothing is spawned and nothing is recorded.
            if (players.isEmpty())
                return;
            // Math.random() is always below 1, so the index runs from 0 to size - 1. With 3
            // players, a random value of 0.9 gives index 2.
            Player p = players.get((int) (Math.random() * players.size()));
            // Shifts X and Z each by a value in [-radius, radius) and keeps the player's Y. With
            // radius 10 and a random value of 0.75, X moves by +5. Cloning first leaves the
            // player's own location unchanged.
            spawnAt = p.getLocation().clone().add((Math.random() * 2 - 1) * radius, 0, (Math.random() * 2 - 1) * radius);
        }
        // Passing a clone keeps loc, which calculateLocations shifts in place, separate from the
        // object handed to MythicMobs.
        data.getSpawned().add(MythicBukkit.inst().getMobManager().spawnMob(type, spawnAt.clone()).getEntity().getBukkitEntity());
    }

    @Override
    public Action clone() {
        return new MobAction(id, conf);
    }
}
