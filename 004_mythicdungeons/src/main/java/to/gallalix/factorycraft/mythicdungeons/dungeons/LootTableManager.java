/*
 * Keeps every loot table in a concurrent map keyed by table id and fills it from the YAML files in
 * the plugin's loottables folder. Each top-level key of a file becomes a LootTable, and each key
 * below it becomes a sub-table built from its Weight, Items, MinItems and MaxItems values.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.utils.Utils;

public class LootTableManager {
    // Variables
    private MythicDungeons plugin;

    // Loot table objects
    private Map<String, LootTable> lootTables;

    /*
     * Constructor
     */
    public LootTableManager(MythicDungeons plugin) {
        // Variables
        this.plugin = plugin;

        // Loot table objects
        this.lootTables = new ConcurrentHashMap<>();
    }

    /*
     * Load all loot tables
     */
    public void loadAll() {
        // If "loottables" directory not found, create one
        File file = new File(this.plugin.getDataFolder() + File.separator + "loottables");
        // mkdir creates only this last folder, not any missing parent folders.
        if (!file.exists()) {
            file.mkdir();
        }
        // Load
        this.lootTables.clear();
        // The map was cleared just before this, so tables no longer on disk vanish, and a table id
        // found in more than one file keeps the one loaded last.
        for (File f : Utils.getAllFiles(
                this.plugin.getDataFolder() + File.separator + "loottables", ".yml")) {
            load(f);
        }
    }

    /*
     * Load the loot tables of a file
     */
    public void load(File file) {
        // Variables
        FileConfiguration configuration = YamlConfiguration.loadConfiguration(file);

        // Load
        for (String s : configuration.getConfigurationSection("").getKeys(false)) {
            // Variables
            List<LootTable.SubTable> subTables = new ArrayList<>();

            // Sub tables
            for (String t : configuration.getConfigurationSection(s).getKeys(false)) {
                // Variables
                int weight =
                        configuration.getInt(s + "." + t + ".Weight", 1);
                // A sub-table without a Weight counts as 1. Items are read before the bounds
                // because their count is the default for both MinItems and MaxItems, so leaving
                // both out draws as many items as are listed; a missing Items key gives an empty
                // list.
                List<String> items =
                        configuration.getStringList(s + "." + t + ".Items");
                int minItems =
                        configuration.getInt(s + "." + t + ".MinItems", items.size());
                int maxItems =
                        configuration.getInt(s + "." + t + ".MaxItems", items.size());

                // Add to sub tables
                subTables.add(
                        new LootTable.SubTable(t, weight, minItems, maxItems, items));
            }

            // Instantiating LootTable object
            LootTable lootTable = new LootTable(s, subTables);

            // Add to map
            lootTables.put(s, lootTable);
        }
    }

    /**
     * @return The lootTables
     */
    public Map<String, LootTable> getLootTables() {
        // Returns the live map, so edits made through it change the loaded tables.
        return this.lootTables;
    }

    /**
     * @param lootTables The lootTables to set
     */
    public void setLootTables(Map<String, LootTable> lootTables) {
        this.lootTables = lootTables;
    }

    public void addLootTable(String id, LootTable lootTable) {
        // Replaces any table already stored under that id; the id need not match the table's own
        // id.
        lootTables.put(id, lootTable);
    }

    public void removeLootTable(String id) {
        lootTables.remove(id);
    }
}
