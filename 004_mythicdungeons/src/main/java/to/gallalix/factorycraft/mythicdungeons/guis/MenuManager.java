/*
 * Loads the menu.yml layout file and hands its values to the menus. load() copies the bundled
 * default when the data folder has none, parses the file, and writes slot numbers into each
 * MythicGUI.Slots constant. The getters then read from that same parsed configuration, so load()
 * has to run before any of them.
 */
package to.gallalix.factorycraft.mythicdungeons.guis;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.guis.menu.MythicGUI;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemBuilder;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;

public class MenuManager {
    private MythicDungeons plugin;
    private File guiFile;
    private FileConfiguration guiConf;

    public MenuManager(MythicDungeons plugin) {
        this.plugin = plugin;
    }

    public void load() {
        guiFile = new File(plugin.getDataFolder(), "menu.yml");
        if (!guiFile.exists()) {
            // Copies the default menu.yml packed with the plugin, so the load below has a file to
            // read on first run.
            plugin.saveResource("menu.yml", false);
        }
        guiConf = YamlConfiguration.loadConfiguration(guiFile);
        for (MythicGUI.Slots slots : MythicGUI.Slots.values()) {
            // A list at the path becomes the slot array as written, e.g. [10, 11, 12]. A single
            // number such as 13 becomes the one-element array {13}. A missing path leaves that
            // constant's current slots unchanged.
            if (guiConf.isList(slots.getPath())) {
                slots.setSlots(guiConf.getIntegerList(slots.getPath()).stream().mapToInt(integer -> integer).toArray());
            } else if (guiConf.contains(slots.getPath())) {
                slots.setSlots(new int[]{guiConf.getInt(slots.getPath())});
            }
        }
    }

    /**
     * ItemParser builds the item from the section at path; guiConf stays null until load() has
     * run.
     */
    public ItemBuilder get(String path) {
        return ItemParser.fromFileConfiguration(guiConf, path);
    }

    public int getInt(String s) {
        return guiConf.getInt(s);
    }

    public String getString(String s) {
        return guiConf.getString(s);
    }

    public List<String> getStringList(String s) {
        return guiConf.getStringList(s);
    }
}
