package to.gallalix.factorycraft.LootBox.Utils;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public enum Lang {  
  PREFIX("prefix", "&9[&eLootBox&9] &r"),
  // Lootbox messages
  BOX_PLACEMENT("box-placement", "&aYou've sucessfully placed a &e\"%NAME%&e\"&a. "
          + "Loot it immediately!"),
  NOT_PLACER("not-placer", "&cYou must be the placer of the LootBox in order to unbox it!"),
  // GUI messages
  TITLE("title", "&8Purchase Menu"),
  LORE("lore", "\n&f---------------\n&fPrice: %PRICE%\n&7Left click to purchase"
          + "\n&7Right click to view loots"),
  PREV_PAGE("prev-page", "&cPrevious page"),
  NEXT_PAGE("next-page", "&aNext page"),
  CURR_PAGE("curr-page", "&7Current page: &f%PAGE%"),
  RETURN("return", "&7Return to Main Menu"),
  EXIT("exit", "&cExit"),
  // GUI item preview
  CONFIRM_TITLE("confirm-title", "&aPurchase confirmation"),
  CONFIRM_PREVIEW("confirm-preview", "&7Purchase \"%ITEM%&7\" for &f$%PRICE% &7?"),
  CONFIRM("confirm", "&aConfirm"),
  CANCEL("cancel", "&cCancel"),
  // GUI drop chance preview
  PREVIEW_TITLE("preview-title", "&8Loots of \"%ITEM%&8\""),
  PREVIEW_LORE("preview-lore", "\n&f---------------\n&fDrop chance: &f%CHANCE%%"),
  // Purchase feedbacks
  INVENTORY_FULL("inventory-full", "&cYour inventory is full! "
          + "Please remove some items before purchase."),
  PURCHASE_SUCCESS("purchase-success", "&aYou've sucessfully purchased a "
          + "\"%NAME%\" with &6$%PRICE%&a. Please loot it immediately."),
  NOT_ENOUGH_MONEY("not-enough-money", "&cYou dont have enough money to purchase this item.");
          
  private String path;
  private String def;
  private static YamlConfiguration LANG;

  /**
   * Lang enum constructor.
   * @param path The string path.
   * @param def The default string.
   */
  Lang(String path, String def) {
    this.path = path;
    this.def = def;
  }

  /**
   * Set the {@code YamlConfiguration} to use.
   * @param config The config to set.
   */
  public static void setFile(YamlConfiguration config) {
    LANG = config;
  }

  @Override
  public String toString() {
    return ChatColor.translateAlternateColorCodes('&', LANG.getString(path, def));
  }

  /**
   * Get the default value of the path.
   * @return The default value of the path.
   */
  public String getDefault() {
    return this.def;
  }

/**
 * Get the path to the string.
 * @return The path to the string.
 */
public String getPath() {
    return this.path;
}   

}
