/*
 * Builds the skull items that represent loot boxes. Each box type's Skin config value is treated
 * as a player name. getSkullOwner turns it into an OfflinePlayer through Bukkit, while
 * getSkullOwnerUUID resolves it through the Mojang profile lookup via fetchUUID. getPlayerHead
 * supplies the blank head item that callers then give an owner.
 */
package to.gallalix.factorycraft.LootBox.Utils;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import to.gallalix.factorycraft.LootBox.Main;

public class SkullUtils {

  static Plugin plugin = Main.getInstance();

  public static UUID fetchUUID(String s) throws Exception {
    URL url = new URL("https://api.mojang.com/users/profiles/minecraft/" + s);
    // Blocking network read of the profile JSON, of which only the "id" field is used.
    String uuid = (String) ((JSONObject) new JSONParser().parse(
            new InputStreamReader(url.openStream()))).get("id");

    // The id comes back as 32 hex characters without dashes; this rebuilds the 8-4-4-4-12 form.
    // For example, 0123456789abcdef0123456789abcdef becomes 01234567-89ab-cdef-0123-456789abcdef.
    String realUUID = uuid.substring(0, 8) + "-"
                    + uuid.substring(8, 12) + "-"
                    + uuid.substring(12, 16) + "-"
                    + uuid.substring(16, 20) + "-"
                    + uuid.substring(20, 32);

    return UUID.fromString(realUUID);
  }

  public static UUID getSkullOwnerUUID(String boxType) {
    String boxSkin = plugin.getConfig()
            .getString("LootBox.BoxType." + boxType + ".Skin");
    try {
      return fetchUUID(boxSkin);
    } catch (Exception e) { e.printStackTrace(); }
    return null;
  }
  
  public static OfflinePlayer getSkullOwner(String boxType) {
    return Bukkit.getOfflinePlayer(plugin.getConfig()
            .getString("LootBox.BoxType." + boxType + ".Skin"));
  }
  
  /**
   * Get the player head itemstack.
   * @return The player head
   */
  public static ItemStack getPlayerHead() {
    ItemStack head;
    try {
      // If building a PLAYER_HEAD throws, the head falls back to LEGACY_SKULL_ITEM.
      head = new ItemStack(Material.PLAYER_HEAD, 1);
    } catch (Exception e) {
      head = new ItemStack(Material.LEGACY_SKULL_ITEM, 1);
    }
    return head;
  }
}
