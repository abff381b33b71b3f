package to.gallalix.factorycraft.mythicdungeons.dungeons.objectives;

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
    private long renew;
    private boolean perPlayer;
    private boolean toTeam;

    public Buff(String id, String name, Location location, Highlight highlight, double range, List<String> potions, String type, long time,
            boolean perPlayer, boolean toTeam) {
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
}
