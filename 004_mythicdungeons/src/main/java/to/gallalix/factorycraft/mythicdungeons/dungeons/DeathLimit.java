package to.gallalix.factorycraft.mythicdungeons.dungeons;

/*
 * How many deaths a dungeon allows: "none", or "<type> <limit>" (deaths per player or for the whole team)
 */
public class DeathLimit {
    private LimitType limitType;
    private int limit;

    public enum LimitType {
        NONE, PLAYER, TEAM;
    }

    public DeathLimit(String spec) {
        String[] p = spec.trim().split("\\s+");
        this.limitType = LimitType.valueOf(p[0].toUpperCase());
        this.limit = p.length > 1 ? Integer.parseInt(p[1]) : 0;
    }

    /*
     * The spec again, as the constructor reads it
     */
    public String getDeathLimit() {
        return limitType == LimitType.NONE ? "none" : limitType.name().toLowerCase() + " " + limit;
    }

    public LimitType getLimitType() {
        return limitType;
    }

    public void setLimitType(LimitType limitType) {
        this.limitType = limitType;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
