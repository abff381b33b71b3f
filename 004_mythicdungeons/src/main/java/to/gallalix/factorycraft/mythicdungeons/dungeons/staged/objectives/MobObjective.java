/*
 * Defines a kill objective holding a mob name, one or more entity types, an amount and optional
 * namespaces, with completion read from the killed flag. parseOptions converts the type names
 * straight into EntityType values.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.EntityType;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

public class MobObjective extends Objective {

    public String name;
    public List<EntityType> types;
    public int amount;
    public boolean isSingle;
    public List<String> namespaces;

    public boolean killed;

    @Override
    public void parseOptions() {
        this.name = conf.getString("name");
        // EntityType.valueOf throws IllegalArgumentException on an unknown name, so a bad type
        // fails here during parsing rather than in validate.
        this.types = Arrays.stream(conf.getString("type").split("\\s+"))
                .map(EntityType::valueOf)
                .collect(Collectors.toList());
        // An explicit amount clears isSingle; without one the objective counts as single with
        // amount 1.
        if (conf.contains("amount")) {
            this.isSingle = false;
            this.amount = conf.getInt("amount");
        } else {
            this.isSingle = true;
            this.amount = 1;
        }
        // When namespace is absent the list is empty but can still be added to.
        this.namespaces = conf.contains("namespace")
                ? Arrays.stream(conf.getString("namespace").split("\\s+")).collect(Collectors.toList())
                : new ArrayList<>();
        this.killed = false;
    }

    @Override
    public boolean isCompleted() {
        return killed;
    }

    @Override
    public void validate(DungeonGroup dg) {
    }

    @Override
    public Objective clone() {
        return new MobObjective(id, conf);
    }

    public MobObjective(int id, JsonConfig conf) {
        super(id, conf);
    }

}
