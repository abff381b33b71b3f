/*
 * Tracks the killing of a number of MythicMobs mobs of one type. parseOptions sets the target
 * amount and the level bounds, mobKilled counts kills, and isCompleted compares the two. Nothing
 * in this class raises mobKilled; it is a public field for callers to increase.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * Kill a MythicMobs mob: MythicMob{type=<internal name>} once, or MythicMob{type=..;amount=n} n times,
 * of a level between minlevel and maxlevel
 */
public class MythicMobObjective extends Objective {

    public String type;
    public boolean isSingle;
    public int amount;
    public double minLevel, maxLevel;
    public int mobKilled;

    @Override
    public void parseOptions() {
        this.type = conf.getString("type");
        // Without an amount option the objective is single and needs one kill. An amount of 0
        // makes it complete from the start, because 0 >= 0.
        if (conf.contains("amount")) {
            this.isSingle = false;
            this.amount = conf.getInt("amount");
        } else {
            this.isSingle = true;
            this.amount = 1;
        }
        this.minLevel = conf.getDouble("minlevel", 0);
        // With Double.MAX_VALUE as the default upper bound, there is no maximum level unless one
        // is given.
        this.maxLevel = conf.getDouble("maxlevel", Double.MAX_VALUE);
        this.mobKilled = 0;
    }

    @Override
    public boolean isCompleted() {
        // With amount 5, four kills leave the objective open and the fifth completes it. Counts
        // above amount still count as complete.
        return mobKilled >= amount;
    }

    @Override
    public void validate(DungeonGroup dg) {
        if (type == null)
            throw new IllegalArgumentException("Mob type is not set.");
    }

    @Override
    public Objective clone() {
        // The copy parses conf again, so it starts with mobKilled at 0.
        return new MythicMobObjective(id, conf);
    }

    public MythicMobObjective(int id, JsonConfig conf) {
        super(id, conf);
    }
}
