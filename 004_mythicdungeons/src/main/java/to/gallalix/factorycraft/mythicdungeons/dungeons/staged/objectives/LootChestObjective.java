/*
 * Defines an objective completed through the chestOpened flag and tied to a loot chest id.
 * validate requires the dungeon group to declare a chest with that id.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

public class LootChestObjective extends Objective {

    public String chestId;
    public boolean chestOpened;

    @Override
    public void parseOptions() {
        // The flag is reset here, so each parse starts the objective incomplete.
        this.chestId = conf.getString("id");
        this.chestOpened = false;
    }

    @Override
    public boolean isCompleted() {
        return chestOpened;
    }

    @Override
    public void validate(DungeonGroup dg) {
        // A missing id leaves chestId null, and no chest id equals null, so validation fails.
        if (dg.getLootChests().stream().noneMatch(chest -> chest.getId().equals(chestId)))
            throw new IllegalArgumentException("LootChest \"" + chestId + "\" is not declared.");
    }

    @Override
    public Objective clone() {
        return new LootChestObjective(id, conf);
    }

    public LootChestObjective(int id, JsonConfig conf) {
        super(id, conf);
    }

}
