/*
 * Adds the two corner locations of the hurting region to the id, interval and damage kept by Trap.
 * Both corners are kept exactly as they are passed in.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps;

import org.bukkit.Location;

/*
 * Hurts the players inside its min/max region
 */
public class DamageTrap extends Trap {
    private Location min;
    private Location max;

    public DamageTrap(String id, long interval, double damage, Location min, Location max) {
        super(id, interval, damage);
        this.min = min;
        this.max = max;
    }

    public Location getMin() {
        return min;
    }

    public Location getMax() {
        return max;
    }
}
