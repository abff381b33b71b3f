/*
 * Completes once the public picked flag is set true. parseOptions reads the item string, and
 * validate checks that ItemParser can build an item from it.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * Pick an item up from the ground: PlayerPickup{item="<item string>"}
 */
public class PlayerPickupObjective extends Objective {

    public String item;
    public boolean picked;

    @Override
    public void parseOptions() {
        this.item = conf.getString("item");
        this.picked = false;
    }

    @Override
    public boolean isCompleted() {
        return picked;
    }

    @Override
    public void validate(DungeonGroup dg) {
        // A missing option gives the message "null is invalid.", and a string that ItemParser
        // cannot parse gives that string followed by " is invalid.".
        if (item == null || ItemParser.fromString(item) == null)
            throw new IllegalArgumentException(item + " is invalid.");
    }

    @Override
    public Objective clone() {
        // The copy reads conf again, so picked starts false.
        return new PlayerPickupObjective(id, conf);
    }

    public PlayerPickupObjective(int id, JsonConfig conf) {
        super(id, conf);
    }
}
