/*
 * Describes a buff point: where it is, how it looks, its range, the potion effects it grants and
 * how it renews. The string constructor splits a written type such as REPEAT=60 into type and
 * renew, parses the potion strings, and then hands off to the full constructor. getBuffType
 * rebuilds the written form, so a type that was loaded comes back the same when written out again.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.objectives;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

/*
 * A point where players claim potion effects, within its range; its type is written "<TYPE>" or "<TYPE>=<renew>"
 * (REPEAT=60: it can be claimed again 60 seconds later)
 */
public class Buff {
    private String id;
    private String name;
    private Location location;
    private Highlight highlight;
    private double range;
    private List<PotionEffect> potions;
    private String type;
    private long time;
    /**
     * Holds the number after "=" in the written type; -1 means the written type had no "=" part.
     */
    private long renew;
    private boolean perPlayer;
    private boolean toTeam;

    public enum BuffType {
        REPEAT
    }

    /*
     * A new buff of the editor, with the defaults a buffs.yml entry gets: range 3, REPEAT=60, per player and to the team
     */
    public Buff() {
        // The highlight's lists start empty, because the nulls are replaced, and every phase
        // offset is 2; time starts at 0.
        this(null, null, null, new Highlight(null, null, null, null, null, null, 2, 2, 2), 3, new ArrayList<PotionEffect>(), BuffType.REPEAT.name(),
                0, 60, true, true);
    }

    public Buff(String id, String name, Location location, Highlight highlight, double range, List<String> potions, String type, long time,
            boolean perPlayer, boolean toTeam) {
        // "REPEAT=60" gives type REPEAT and renew 60, while "REPEAT" gives renew -1. A non-numeric
        // part after "=" makes Long.parseLong throw NumberFormatException.
        this(id, name, location, highlight, range, PotionStrings.parse(potions), type.split("=")[0], time,
                type.contains("=") ? Long.parseLong(type.split("=")[1]) : -1, perPlayer, toTeam);
    }

    public Buff(String id, String name, Location location, Highlight highlight, double range, List<PotionEffect> potions, String type, long time,
            long renew, boolean perPlayer, boolean toTeam) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.highlight = highlight;
        this.range = range;
        this.potions = potions;
        this.type = type;
        this.time = time;
        this.renew = renew;
        this.perPlayer = perPlayer;
        this.toTeam = toTeam;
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

    public List<PotionEffect> getPotions() {
        return potions;
    }

    /**
     * Converts the list passed in, not this buff's own potions.
     */
    public List<String> getPotionsString(List<PotionEffect> potions) {
        return PotionStrings.toStrings(potions);
    }

    public String getType() {
        return type;
    }

    public long getRenew() {
        return renew;
    }

    /*
     * The type as written: "<TYPE>=<renew>", or "<TYPE>" when it has no renew time
     */
    public String getBuffType() {
        // A renew of 0 still writes REPEAT=0; only a negative renew drops the "=" part.
        return renew >= 0 ? type + "=" + renew : type;
    }

    public long getTime() {
        return time;
    }

    public boolean isPerPlayer() {
        return perPlayer;
    }

    public boolean isToTeam() {
        return toTeam;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setRange(double range) {
        this.range = range;
    }

    /*
     * The potions from their strings ("<TYPE> <duration> <amplifier>")
     */
    public void parsePotions(List<String> potions) {
        this.potions = PotionStrings.parse(potions);
    }

    /**
     * Stores the constant's name, such as REPEAT, so it matches what the string constructor keeps.
     */
    public void setType(BuffType type) {
        this.type = type.name();
    }

    public void setRenew(long renew) {
        this.renew = renew;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPerPlayer(boolean perPlayer) {
        this.perPlayer = perPlayer;
    }

    public void setToTeam(boolean toTeam) {
        this.toTeam = toTeam;
    }
}
