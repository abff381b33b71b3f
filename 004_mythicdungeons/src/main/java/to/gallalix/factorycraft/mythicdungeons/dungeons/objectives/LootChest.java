/*
 * Holds one loot container's settings. The constructor parses the potion strings and the block
 * type name once, and there are no setters, so changing a chest means building a new object.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.objectives;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.potion.PotionEffect;

/*
 * A container of loot (item strings or LootTable{id=..}) with its block type, title and size; it fills again
 * after renew seconds, for each player or for all
 */
public class LootChest {
    private String id;
    private String name;
    private Location location;
    private Highlight highlight;
    private List<PotionEffect> potions;
    private Material type;
    private boolean perPlayer;
    private long renew;
    private String title;
    private int size;
    private List<String> items;

    public LootChest(String id, String name, Location location, Highlight highlight, List<String> potions, String type, boolean perPlayer,
            long renew, String title, int size, List<String> items) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.highlight = highlight;
        // Potion strings are turned into effects here, once, when the chest is built.
        this.potions = PotionStrings.parse(potions);
        // The name must match a Material constant exactly, such as CHEST. Any other name makes
        // valueOf throw IllegalArgumentException, and the chest is not created.
        this.type = Material.valueOf(type);
        this.perPlayer = perPlayer;
        this.renew = renew;
        this.title = title;
        this.size = size;
        this.items = items;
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

    public List<PotionEffect> getPotions() {
        return potions;
    }

    /**
     * Converts the list passed in, not this chest's own potions.
     */
    public List<String> getPotionsString(List<PotionEffect> potions) {
        return PotionStrings.toStrings(potions);
    }

    public Material getType() {
        return type;
    }

    public boolean isPerPlayer() {
        return perPlayer;
    }

    public long getRenew() {
        return renew;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return size;
    }

    public List<String> getItems() {
        return items;
    }
}
