package to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.PotionStrings;

/*
 * Shoots arrows from its location: their velocity, the ticks they set a player on fire, their potion effects
 */
public class ArrowTrap extends Trap {
    private double velocity;
    private int fireTicks;
    private List<PotionEffect> potions;
    private Location location;

    public ArrowTrap(String id, long interval, double damage, double velocity, int fireTicks, List<String> potions, Location location) {
        this(id, interval, damage, velocity, fireTicks, PotionStrings.parse(potions), location, true);
    }

    /**
     * With potions already parsed (the last argument only tells this form from the other).
     */
    public ArrowTrap(String id, long interval, double damage, double velocity, int fireTicks, List<PotionEffect> potions, Location location,
            boolean parsed) {
        super(id, interval, damage);
        this.velocity = velocity;
        this.fireTicks = fireTicks;
        this.potions = potions;
        this.location = location;
    }

    public double getVelocity() {
        return velocity;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public List<PotionEffect> getPotions() {
        return potions;
    }

    public List<String> getPotionsString(List<PotionEffect> potions) {
        return PotionStrings.toStrings(potions);
    }

    public Location getLocation() {
        return location;
    }
}
