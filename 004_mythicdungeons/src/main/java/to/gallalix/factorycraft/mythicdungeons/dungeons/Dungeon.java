package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Buff;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Checkpoint;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.LootChest;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Teleporter;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps.Trap;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Stage;

/*
 * One running copy of a dungeon group, placed at a slot of the group's grid
 */
public class Dungeon {
    private final DungeonGroup parent;
    private final String type;
    private final int id;
    private Location origin;
    private Location min;
    private Location max;
    private final List<Stage> stages = new ArrayList<>();
    private final List<Location> spawns = new ArrayList<>();
    private final List<Buff> buffs = new ArrayList<>();
    private final List<Checkpoint> checkpoints = new ArrayList<>();
    private final List<LootChest> lootChests = new ArrayList<>();
    private final List<Teleporter> teleporters = new ArrayList<>();
    private final List<Trap> traps = new ArrayList<>();

    public Dungeon(DungeonGroup parent, String type, int id) {
        this.parent = parent;
        this.type = type;
        this.id = id;
    }

    public DungeonGroup getParent() {
        return parent;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public Location getOrigin() {
        return origin;
    }

    public void setOrigin(Location origin) {
        this.origin = origin;
    }

    public Location getMin() {
        return min;
    }

    public void setMin(Location min) {
        this.min = min;
    }

    public Location getMax() {
        return max;
    }

    public void setMax(Location max) {
        this.max = max;
    }

    public List<Stage> getStages() {
        return stages;
    }

    public void addStage(Stage stage) {
        stages.add(stage);
    }

    public List<Location> getSpawns() {
        return spawns;
    }

    public void addSpawn(Location spawn) {
        spawns.add(spawn);
    }

    public List<Buff> getBuffs() {
        return buffs;
    }

    public void addBuff(Buff buff) {
        buffs.add(buff);
    }

    public List<Checkpoint> getCheckpoints() {
        return checkpoints;
    }

    public void addCheckpoint(Checkpoint checkpoint) {
        checkpoints.add(checkpoint);
    }

    public List<LootChest> getLootChests() {
        return lootChests;
    }

    public void addLootChest(LootChest lootChest) {
        lootChests.add(lootChest);
    }

    public List<Teleporter> getTeleporters() {
        return teleporters;
    }

    public void addTeleporter(Teleporter teleporter) {
        teleporters.add(teleporter);
    }

    public List<Trap> getTraps() {
        return traps;
    }

    public void addTrap(Trap trap) {
        traps.add(trap);
    }
}
