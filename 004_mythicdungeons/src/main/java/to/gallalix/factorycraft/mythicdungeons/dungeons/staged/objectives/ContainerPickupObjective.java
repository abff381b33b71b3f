/*
 * Defines an objective tied to one container location and an item string. Progress is held in
 * picked, a copy of the parsed item with amount 0 whose amount serves as the collected count.
 * isCompleted parses the item again on every call and compares the count with the target's amount.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

public class ContainerPickupObjective extends LocationalObjective {

    public String item;
    public boolean fuzzy, remove;

    public ItemStack picked;

    @Override
    public void parseOptions() {
        // loc is the single location inherited from the superclass, built from the world/x/y/z
        // keys.
        this.loc = new Location(
                Bukkit.getWorld(conf.getString("world")),
                conf.getDouble("x"),
                conf.getDouble("y"),
                conf.getDouble("z"));
        this.item = conf.getString("item");
        this.fuzzy = conf.getBoolean("fuzzy", false);
        this.remove = conf.getBoolean("remove", false);
        // picked stays null when item is missing or does not parse; validate rejects both of these
        // cases.
        ItemStack parsed = item == null ? null : ItemParser.fromString(item);
        if (parsed != null) {
            this.picked = parsed.clone();
            picked.setAmount(0);
        }
    }

    @Override
    public boolean isCompleted() {
        ItemStack target = ItemParser.fromString(item);
        // fuzzy matches on material type alone, otherwise isSimilar compares type and item data
        // but not stack size; either way the count must reach the target amount, so 5 picked
        // against a target of 5 completes.
        if (fuzzy && picked.getType() == target.getType() && picked.getAmount() >= target.getAmount())
            return true;
        else if (!fuzzy && picked.isSimilar(target) && picked.getAmount() >= target.getAmount())
            return true;
        else
            return false;
    }

    @Override
    public void validate(DungeonGroup dg) {
        if (loc == null || loc.getWorld() == null)
            throw new IllegalArgumentException("Container location is invalid.");
        if (item == null || ItemParser.fromString(item) == null)
            throw new IllegalArgumentException(item + " is invalid.");
    }

    @Override
    public Objective clone() {
        return new ContainerPickupObjective(id, conf);
    }

    public ContainerPickupObjective(int id, JsonConfig conf) {
        super(id, conf);
    }

}
