package to.gallalix.factorycraft.LootBox.Utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.LootBox.Main;

public class PurcUtils {

  static Plugin plugin = Main.getInstance();

  /**
   * Get list of box type name from config.
   *
   * @return list of string
   */
  public static List<String> getBoxTypeList() {
    List<String> list = new ArrayList<>();
    ConfigurationSection typeList = plugin.getConfig()
            .getConfigurationSection("LootBox.BoxType");
    for (String boxType : typeList.getKeys(false)) {
      list.add(boxType);
    }
    return list;
  }

  /**
   * Return true if LootBox type exist.
   * @param boxType The box type to check
   * @return if boxtype exist
   */
  public static boolean isLootBoxTypeExist(String boxType) {
    if (plugin.getConfig()
              .getConfigurationSection("LootBox.BoxType." + boxType) != null) {
      return true;
    }
    return false;
  }

  /**
   * Set the display name of box type.
   * @param boxType The name of box type
   * @param name The displayname
   */
  public static void setDisplayName(String boxType, String name) {
    plugin.getConfig().set("LootBox.BoxType." + boxType + ".Name", name);
    plugin.saveConfig();
  }

  /**
   * Get the display name of the box type.
   * @param boxType The box type to get.
   * @return The display name
   */
  public static String getDisplayName(String boxType) {
    String name = plugin.getConfig()
            .getString("LootBox.BoxType." + boxType + ".Name");
    name = ChatColor.translateAlternateColorCodes('&', name);
    return name;
  }
  /**
   * Get the lore of box type.
   * @param boxType The box type
   * @return The lore of box type
   */
  public static List<String> getBoxDescription(String boxType) {
    List<String> desc = plugin.getConfig()
            .getStringList("LootBox.BoxType." + boxType + ".Description");
    // Translate colors
    for (int i = 0; i < desc.size(); i++) {
      String lore = desc.get(i);
      lore = ChatColor.translateAlternateColorCodes('&', lore);
      desc.set(i, lore);
    }
    return desc;
  }

  /**
   * Get the box price.
   * @param boxType The box type
   * @return The box price
   */
  public static double getBoxPrice(String boxType) {
    return plugin.getConfig()
            .getDouble("LootBox.BoxType." + boxType + ".Price");
  }

  /**
   * Get the loots of box type from config.
   *
   * @param boxType The box type to get
   * @return List of itemstacks
   */
  public static List<ItemStack> getBoxItems(String boxType) {
    List<ItemStack> list = new ArrayList<>();
    ConfigurationSection itemSection = plugin.getConfig()
            .getConfigurationSection("LootBox.BoxType." + boxType + ".Items");
    for (String number : itemSection.getKeys(false)) {
      ItemStack itemstack = plugin.getConfig()
              .getItemStack("LootBox.BoxType." + boxType + ".Items." 
                      + number + ".ItemStack").clone();
      list.add(itemstack);
    }
    return list;
  }
  
  /**
   * Get the drop chance of item in integer.
   * @param boxType The box type to get the chance
   * @param index The index of item in box
   * @return The drop chance
   */
  public static int getDropChance(String boxType, int index) {
    return plugin.getConfig().getInt("LootBox.BoxType." 
            + boxType + ".Items." + index + ".DropChance");
  }

  /**
   * Get the itemstack of box type.
   * @param boxType The box type to get
   * @return The itemstack of this box type
   */
  public static ItemStack getBoxItem(String boxType) {
    ItemStack item = SkullUtils.getPlayerHead();
    SkullMeta meta = (SkullMeta) item.getItemMeta();
    // Name
    String name = getDisplayName(boxType);
    meta.setDisplayName(name);
    // Skin
    meta.setOwningPlayer(SkullUtils.getSkullOwner(boxType));
    // Lore
    List<String> loreList = getBoxDescription(boxType);
    if (loreList != null) {
      meta.setLore(loreList);
    }
    item.setItemMeta(meta);
    return item;
  }

}
