/*
 * Holds one checkpoint's shape and respawn spots. Apart from picking a random spawn point, it only
 * stores values.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.objectives;

import java.util.List;

import org.bukkit.Location;

/*
 * A point players reach: one of several points, a min/max region, or a location with a range;
 * the players respawn at its spawn points after reaching it
 */
public class Checkpoint {
    private String id;
    private String name;
    private Location location;
    private Highlight highlight;
    private double range;
    private Location min;
    private Location max;
    private List<Location> point;
    private List<Location> spawnPoint;

    public Checkpoint(String id, String name, Location location, Highlight highlight, double range, Location min, Location max,
            List<Location> point, List<Location> spawnPoint) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.highlight = highlight;
        this.range = range;
        this.min = min;
        this.max = max;
        this.point = point;
        this.spawnPoint = spawnPoint;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public Highlight getHighlight() {
        return highlight;
    }

    public double getRange() {
        return range;
    }

    public Location getMin() {
        return min;
    }

    public Location getMax() {
        return max;
    }

    public List<Location> getPoint() {
        return point;
    }

    /**
     * Keeps the caller's list object itself rather than a copy.
     */
    public void setPoint(List<Location> point) {
        this.point = point;
    }

    public List<Location> getSpawnPoint() {
        return spawnPoint;
    }

    /**
     * Check this before calling getRandomSpawnPoint, which fails on a null or empty list.
     */
    public boolean hasSpawnPoint() {
        return spawnPoint != null && !spawnPoint.isEmpty();
    }

    public Location getRandomSpawnPoint() {
        // Math.random() falls in [0,1), so the index runs from 0 to size-1: with 3 points, 0.7
        // gives 2.1, which is cut to 2. A clone is returned so callers can move it without
        // shifting the stored point.
        return spawnPoint.get((int) (Math.random() * spawnPoint.size())).clone();
    }

    /**
     * Keeps the caller's list object itself rather than a copy.
     */
    public void setSpawnPoint(List<Location> spawnPoint) {
        this.spawnPoint = spawnPoint;
    }
}
