/*
 * Holds the item strings a player may not bring in and finds which of them a player carries.
 * Entries starting "LootTable{" are expanded into the items of every sub-table of the loot table
 * named by their id; the rest are kept as item strings. Each resulting string is parsed by
 * ItemParser and compared with the inventory's contents.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * Items (item strings or LootTable{id=..}) a player may not bring into the dungeon
 */
public class BlacklistItem {
    private List<String> blacklistItems;

    public BlacklistItem() {
        this(new ArrayList<>());
    }

    public BlacklistItem(List<String> blacklistItems) {
        this.blacklistItems = blacklistItems;
    }

    public List<String> getBlacklistItems() {
        return blacklistItems;
    }

    /*
     * The names of the blacklisted items the player carries, joined by ", " ("" when none); a LootTable{id=..}
     * stands for every item of its table
     */
    public String getCarriedBlacklistItems(Player player) {
        List<String> found = new ArrayList<>();
        List<String> strings = new ArrayList<>();
        for (String s : blacklistItems) {
            if (!s.startsWith("LootTable{")) {
                strings.add(s);
                continue;
            }
            // A table id that names no loot table adds no items.
            LootTable table = MythicDungeons.inst().getLootTableManager().getLootTables()
                    .get(new JsonConfig(s).getString("id"));
            if (table != null) table.getSubTables().forEach(sub -> strings.addAll(sub.getItems()));
        }
        for (String s : strings) {
            ItemStack item = ItemParser.fromString(s);
            // Strings ItemParser cannot turn into an item are skipped.
            if (item == null) continue;
            for (ItemStack carried : player.getInventory().getContents()) {
                // isSimilar ignores stack size, so a carried stack of any amount counts.
                if (carried != null && carried.isSimilar(item)) {
                    // Reports the blacklisted item's display name if it has one, else its material
                    // name. The break reports each entry once, however many stacks match.
                    found.add(item.getItemMeta() != null && item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : item.getType().name());
                    break;
                }
            }
        }
        // With nothing found the result is "", the sign that no blacklisted item is carried.
        return String.join(", ", found);
    }

    public void setBlacklistItems(List<String> blacklistItems) {
        this.blacklistItems = blacklistItems;
    }
}
