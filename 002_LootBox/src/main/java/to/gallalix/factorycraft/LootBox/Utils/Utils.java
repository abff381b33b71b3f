package to.gallalix.factorycraft.LootBox.Utils;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.LootBox.Main;

public class Utils {
  
  static Plugin plugin = Main.getInstance();
  
  /**
   * Get the file name of the language file.
   * @return The lang yml file name.
   */
  public static String getLang() {
    return plugin.getConfig().getString("LootBox.Lang");
  }
  
  /**
   * Create a lootbox.
   * @param boxType box type (no color code)
   * @param skin skull owner name
   * @param price The price of the box
   * @param name The display name of the box (with color code)
   */
  public static void createLootBox(String boxType, String skin, double price, String name) {
    plugin.getConfig().set("LootBox.BoxType." + boxType + ".Name", name);  
    plugin.getConfig().set("LootBox.BoxType." + boxType + ".Skin", skin);
    plugin.getConfig().set("LootBox.BoxType." + boxType + ".Price", price);
    plugin.saveConfig();
  }
  
  public static void createBoxType(String boxType, String name, String skin, String price) {
    plugin.getConfig().set("LootBox.BoxType." + boxType + ".Name", name);
    plugin.getConfig().set("LootBox.BoxType." + boxType + ".Skin", skin);
    plugin.getConfig().set("LootBox.BoxType." + boxType + ".Price", price);
    plugin.saveConfig();
  }
  
  public static void addHeldItemToBox(String boxType, ItemStack heldItem, int chance) {
    ConfigurationSection itemSection = plugin.getConfig()
            .getConfigurationSection("LootBox.BoxType." + boxType + ".Items");
    int nextIndex = 1;
    if (itemSection != null) {
      nextIndex = itemSection.getKeys(false).size() + 1;
    }
    plugin.getConfig().set("LootBox.BoxType." 
            + boxType + ".Items." + nextIndex  + ".DropChance", chance);
    plugin.getConfig().set("LootBox.BoxType." + boxType 
            + ".Items." + nextIndex  + ".ItemStack", heldItem);
    plugin.saveConfig();
  }
}
