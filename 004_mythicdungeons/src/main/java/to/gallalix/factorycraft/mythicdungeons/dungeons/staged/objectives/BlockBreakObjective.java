/*
 * Defines a dungeon objective bound to a box between two corner locations and a
 * whitespace-separated list of block materials, all read from its JsonConfig. parseOptions builds
 * the corners, the material list and a per-material counter map that starts at zero. validate then
 * checks the corners, the materials and the amount setting. calculateLocations moves both corners
 * by a layer and slot offset. Completion is read only from broke, which this class itself only
 * ever sets to false.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.logging.MythicLogger;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

public class BlockBreakObjective extends LocationalObjective {

    /**
     * Lower and upper corners, built from the world1/x1/y1/z1 and world2/x2/y2/z2 keys;
     * Bukkit.getWorld gives null for an unknown world name, and validate rejects that.
     */
    public Location min;
    public Location max;
    public List<String> material;
    public ObjectiveType type;
    public int amount;
    /**
     * Per-material counters keyed by each name in material; a name listed twice collapses into one
     * key.
     */
    public Map<String, Integer> map;
    public boolean broke;

    @Override
    public void parseOptions() {
        this.min = new Location(
                Bukkit.getWorld(conf.getString("world1")),
                conf.getDouble("x1"),
                conf.getDouble("y1"),
                conf.getDouble("z1"));
        this.max = new Location(
                Bukkit.getWorld(conf.getString("world2")),
                conf.getDouble("x2"),
                conf.getDouble("y2"),
                conf.getDouble("z2"));
        // Splits on runs of whitespace, so "STONE  DIRT" gives [STONE, DIRT].
        this.material = Arrays.asList(conf.getString("material").split("\\s+"));
        // valueOf throws IllegalArgumentException for any name other than AMOUNT_COMBINED or ALL.
        this.type = ObjectiveType.valueOf(conf.getString("type", "AMOUNT_COMBINED"));
        this.amount = conf.getInt("amount", 0);
        this.map = new ConcurrentHashMap<>();
        for (String s : material)
            map.put(s, 0);
        this.broke = false;
    }

    @Override
    public boolean isCompleted() {
        return broke;
    }

    @Override
    public void calculateLocations(int layer, int rowGap, int slot, int columnGap, int length, int width) {
        super.calculateLocations(layer, rowGap, slot, columnGap, length, width);
        // Offsets are added onto the stored corner in place, so a second call shifts it again.
        // Example: length 20, rowGap 5, layer 2 adds 50 to Z; width 15, columnGap 3, slot 1 adds
        // 18 to X. A layer of 0 or below leaves Z unchanged.
        if (min != null) {
            if (layer > 0)
                min.setZ(min.getZ() + (length + rowGap) * layer);
            min.setX(min.getX() + (width + columnGap) * slot);
            MythicLogger.debug(4, "Saved : " + min.hashCode() + "  Location : " + min.getWorld().getName() + ", "
                    + min.getX() + ", " + min.getY() + ", " + min.getZ() + ", " + min.getYaw() + ", " + min.getPitch());
        }
        if (max != null) {
            if (layer > 0)
                max.setZ(max.getZ() + (length + rowGap) * layer);
            max.setX(max.getX() + (width + columnGap) * slot);
            MythicLogger.debug(4, "Saved : " + max.hashCode() + "  Location : " + max.getWorld().getName() + ", "
                    + max.getX() + ", " + max.getY() + ", " + max.getZ() + ", " + max.getYaw() + ", " + max.getPitch());
        }
    }

    @Override
    public void validate(DungeonGroup dg) {
        if (min == null || min.getWorld() == null)
            throw new IllegalArgumentException("Lower corner location is invalid.");
        if (max == null || max.getWorld() == null)
            throw new IllegalArgumentException("Higher corner location is invalid.");
        if (map.keySet().stream().anyMatch(s -> Material.getMaterial(s) == null))
            throw new IllegalArgumentException("Material \"" + StringUtils.join(material, " ") + "\" is invalid.");
        // amount falls back to 0 when missing, so the key's presence is checked directly rather
        // than through the parsed value.
        if (type == ObjectiveType.AMOUNT_COMBINED && !conf.contains("amount"))
            throw new IllegalArgumentException("Objective Type is AMOUNT_COMBINED but amount is not set.");
    }

    @Override
    public Objective clone() {
        return new BlockBreakObjective(id, conf);
    }

    public enum ObjectiveType {
        AMOUNT_COMBINED,
        ALL,
    }

    public BlockBreakObjective(int id, JsonConfig conf) {
        super(id, conf);
    }

}
