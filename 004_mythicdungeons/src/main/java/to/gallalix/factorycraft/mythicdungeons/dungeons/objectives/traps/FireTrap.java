/*
 * Holds a fire trap's fire duration, particle counts, particle text and region corners on top of
 * Trap's id and damage. Count can be given as words, which are parsed into ints. getCountString
 * turns them back into the same spaced form for writing out.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.Location;

/*
 * Sets on fire the players inside its min/max region, with particles; count and particle are written as words
 * ("20 20", "FLAME 0 0 0 0")
 */
public class FireTrap extends Trap {
    private int fireTicks;
    private int[] count;
    private String particle;
    private Location min;
    private Location max;

    public FireTrap(String id, double damage, int fireTicks, String count, String particle, Location min, Location max) {
        // Splits the count words on whitespace into ints, so "20 20" becomes {20, 20}. A word that
        // is not a number throws NumberFormatException.
        this(id, damage, fireTicks, Arrays.stream(count.trim().split("\\s+")).mapToInt(Integer::parseInt).toArray(), particle, min, max);
    }

    public FireTrap(String id, double damage, int fireTicks, int[] count, String particle, Location min, Location max) {
        // The interval is always 0 for fire traps, because neither constructor takes one.
        super(id, 0, damage);
        this.fireTicks = fireTicks;
        this.count = count;
        this.particle = particle;
        this.min = min;
        this.max = max;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public int[] getCount() {
        return count;
    }

    public String getCountString() {
        // Joins the ints with single spaces, so {20, 20} gives back "20 20". getCount returns the
        // array itself, so any change made through it shows up here too.
        return Arrays.stream(count).mapToObj(String::valueOf).collect(Collectors.joining(" "));
    }

    public String getParticleString() {
        return particle;
    }

    public Location getMin() {
        return min;
    }

    public Location getMax() {
        return max;
    }
}
