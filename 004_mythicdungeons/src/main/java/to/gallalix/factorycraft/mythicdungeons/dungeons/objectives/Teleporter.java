/*
 * Holds the fixed settings of one teleporter: its id and name, where it stands and how it is
 * highlighted, how far around it players are caught, where they are sent, and its two delays. It
 * only stores the values given to its constructor and hands them back. Nothing here moves players
 * or counts time, and no field can change after construction.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.objectives;

import org.bukkit.Location;

/*
 * Sends players within its range to its destination after time seconds, then waits cooldown seconds
 */
public class Teleporter {
    private String id;
    private String name;
    private Location location;
    private Highlight highlight;
    /**
     * The radius around location within which a player counts as caught by this teleporter.
     */
    private double range;
    private Location dest;
    private long time;
    private long cooldown;

    public Teleporter(String id, String name, Location location, Highlight highlight, double range, Location dest, long time, long cooldown) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.highlight = highlight;
        this.range = range;
        this.dest = dest;
        this.time = time;
        this.cooldown = cooldown;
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

    public Location getDest() {
        return dest;
    }

    public long getTime() {
        return time;
    }

    public long getCooldown() {
        return cooldown;
    }
}
