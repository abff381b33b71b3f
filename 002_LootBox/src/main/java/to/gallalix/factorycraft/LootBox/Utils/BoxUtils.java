/*
 * Places loot boxes in the world and restores their look. summonLootBox spawns a gravity-free
 * armor stand 0.7 blocks below the player and disguises it as an invisible zombie. It puts the box
 * type's skull on the stand's head and records the stand through LocUtils under LootBox.Location,
 * keyed by the stand's UUID. When Main.useHolographicDisplays is set, it also adds a hologram
 * showing the box's display name. loadDisguise and loadHolograms walk that same config section and
 * reapply the disguise or hologram to each recorded stand the server can find, skipping stands
 * that already have one.
 */
package to.gallalix.factorycraft.LootBox.Utils;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.util.UUID;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.Disguise;
import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.libraryaddict.disguise.disguisetypes.FlagWatcher;
import me.libraryaddict.disguise.disguisetypes.MobDisguise;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.LootBox.Main;

public class BoxUtils {

  /**
   * Captured once when the class loads, so Main's instance must already exist before BoxUtils is
   * first touched.
   */
  static Plugin plugin = Main.getInstance();
  
  public static void summonLootBox(Player p, String boxType) {
    Location loc = p.getLocation().add(0, -0.7, 0);
    // Pitch and yaw are zeroed because this location is saved and used as the hologram base, and
    // loadHolograms rebuilds the hologram position with the same zeroed angles to match it.
    loc.setPitch(0);
    loc.setYaw(0);
    Entity entity = p.getWorld()
            .spawnEntity(loc, EntityType.ARMOR_STAND);   
    // Set disguise
    Disguise disguise = new MobDisguise(DisguiseType.ZOMBIE, false);
    DisguiseAPI.disguiseEntity(entity, disguise);
    FlagWatcher watcher = disguise.getWatcher();
    watcher.setInvisible(true);
    ArmorStand as = ((ArmorStand)entity);
    as.setGravity(false);
    
    // Set skull
    ItemStack skull = SkullUtils.getPlayerHead();
    SkullMeta meta = (SkullMeta)skull.getItemMeta();
    meta.setOwningPlayer(SkullUtils.getSkullOwner(boxType));
    skull.setItemMeta(meta);
    as.setHelmet(skull);
    
    // Set lootBox location
    LocUtils.addLootBoxToConfig(entity.getUniqueId(), boxType, loc);
    
    // Create hologram
    if (Main.useHolographicDisplays) {
      // The location is cloned so the one already handed to the config is not moved up by 2.
      Hologram hologram = HologramsAPI.createHologram(plugin, loc.clone().add(0, 2, 0));
      hologram.appendTextLine(
              PurcUtils.getDisplayName(boxType));
    }
    plugin.saveConfig();
  }

  public static void loadDisguise() {
    // Expects the LootBox.Location section to exist.
    ConfigurationSection boxList = plugin.getConfig()
            .getConfigurationSection("LootBox.Location");
    for (String key : boxList.getKeys(false)) {
      UUID uuid = UUID.fromString(key);
      // Stands the server cannot return here are skipped.
      Entity entity = plugin.getServer().getEntity(uuid);
      if (entity != null) {
        // Already-disguised stands are left alone, so repeated calls do not replace their
        // disguise.
        if (!DisguiseAPI.isDisguised(entity)) {
          // Set disguise
          Disguise disguise = new MobDisguise(DisguiseType.ZOMBIE, false);
          DisguiseAPI.disguiseEntity(entity, disguise);
          FlagWatcher watcher = disguise.getWatcher();
          watcher.setInvisible(true);
        }
      }
    }
  }
  
  public static void loadHolograms() {
    ConfigurationSection boxList = plugin.getConfig()
            .getConfigurationSection("LootBox.Location");
    for (String key : boxList.getKeys(false)) {
      UUID uuid = UUID.fromString(key);
      Entity entity = plugin.getServer().getEntity(uuid);
      String boxType = plugin.getConfig()
              .getString("LootBox.Location." + uuid + ".Type");
      if (entity != null) {
        // This rebuilds the position used at summon time: the stand location plus 2 in y. For
        // example, a stand at y 63.3 gives 65.3.
        Location loc = entity.getLocation().add(0, 2, 0);
        loc.setPitch(0);
        loc.setYaw(0);
        
        boolean isExist = false;
        for (Hologram hologram : HologramsAPI.getHolograms(plugin)) {
          Location checkLoc = hologram.getLocation();
          // Location.equals needs the world, coordinates, pitch and yaw all to match exactly.
          if (checkLoc.equals(loc)) {
            isExist = true;
            break;
          }
        }

        // A hologram is only created when none sits at that exact spot, so reloading does not
        // stack duplicates.
        if (!isExist) {
          // Set hologram
          Hologram hologram = HologramsAPI.createHologram(plugin, loc);
          hologram.appendTextLine(
                PurcUtils.getDisplayName(boxType));
        }
      }
    }
  }
}
