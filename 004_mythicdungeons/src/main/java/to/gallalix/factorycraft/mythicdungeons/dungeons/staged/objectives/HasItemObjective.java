/*
 * Defines an objective completed through the hasItem flag, holding item strings gathered from the
 * numeric keys of its config together with allplayer and fuzzy options. validate requires
 * ItemParser to accept every collected item.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

public class HasItemObjective extends Objective {

    public boolean allPlayer;
    public List<String> items;
    public boolean fuzzy;

    public boolean hasItem;

    @Override
    public void parseOptions() {
        this.allPlayer = conf.getBoolean("allplayer", false);
        this.fuzzy = conf.getBoolean("fuzzy", false);
        this.items = new ArrayList<>();
        // Each key that parses as an integer contributes its string value, so {"fuzzy": true, "0":
        // "A", "1": "B"} yields [A, B]; keys such as allplayer are skipped.
        for (Map.Entry<String, JsonElement> entry : conf.json().entrySet()) {
            String key = entry.getKey();
            try {
                int i = Integer.parseInt(key);
                items.add(conf.getString(i + ""));
            } catch (NumberFormatException e) {
                // Ignore non-numeric keys
            }
        }
        this.hasItem = false;
    }

    @Override
    public boolean isCompleted() {
        return hasItem;
    }

    @Override
    public void validate(DungeonGroup dg) {
        // Stops at the first item ItemParser cannot parse; an empty list passes.
        for (String item : items)
            if (ItemParser.fromString(item) == null)
                throw new IllegalArgumentException(item + " is invalid.");
    }

    @Override
    public Objective clone() {
        return new HasItemObjective(id, conf);
    }

    public HasItemObjective(int id, JsonConfig conf) {
        super(id, conf);
    }

}
