/*
 * Stores placed loot boxes in the plugin config under LootBox.Location.<entity UUID>, with a Type
 * and a Location entry for each. Adding writes both entries and saves. The getters read them back
 * by UUID, and removal drops a whole entry either by UUID or by an exactly matching location.
 */
package to.gallalix.factorycraft.LootBox.Utils;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.LootBox.Main;

public class LocUtils {
  
  static Plugin plugin = Main.getInstance();

  public static String getTypeFromUUID(UUID uuid) {
    return plugin.getConfig()
            .getString("LootBox.Location." + uuid + ".Type");
  }

  public static Location getBoxLocation(UUID uuid) {
    return (Location) plugin.getConfig()
            .get("LootBox.Location." + uuid + ".Location");
  }
  
  public static void addLootBoxToConfig(UUID entityUUID, 
          String boxType, Location loc) {
    plugin.getConfig().set("LootBox.Location." + entityUUID + ".Type", boxType);
    plugin.getConfig().set("LootBox.Location." + entityUUID + ".Location", loc);
    plugin.saveConfig();
  }
  
  public static void removeLootBoxByLocation(Location loc) {
    ConfigurationSection boxList = plugin.getConfig()
            .getConfigurationSection("LootBox.Location");
    for (String entityUUID : boxList.getKeys(false)) {
      Location boxLoc = (Location) plugin.getConfig()
              .get("LootBox.Location." + entityUUID + ".Location");
      // Objects.equals tolerates a missing stored location. Every matching entry is removed, with
      // a save after each one.
      if (Objects.equals(loc, boxLoc)) {
        plugin.getConfig().set("LootBox.Location." + entityUUID, null);
        plugin.saveConfig();
      }
    }
  }

  public static void removeLootBoxByUUID(UUID entityUUID) {
    try {
      // Setting the key to null removes the whole UUID subsection. Any exception here is ignored
      // and the config is still saved.
      plugin.getConfig().set("LootBox.Location." + entityUUID, null);
    } catch (Exception e) {}
    plugin.saveConfig();
  }
}
