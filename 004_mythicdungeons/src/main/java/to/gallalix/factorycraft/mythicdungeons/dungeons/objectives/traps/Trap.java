package to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps;

/*
 * A trap of a dungeon: it hurts players every interval ticks
 */
public abstract class Trap {
    private String id;
    private long interval;
    private double damage;

    protected Trap(String id, long interval, double damage) {
        this.id = id;
        this.interval = interval;
        this.damage = damage;
    }

    public String getId() {
        return id;
    }

    public long getInterval() {
        return interval;
    }

    public double getDamage() {
        return damage;
    }
}
