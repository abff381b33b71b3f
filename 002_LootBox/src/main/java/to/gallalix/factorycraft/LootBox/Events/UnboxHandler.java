/*
 * Handles the death of a loot box, which is an armor stand disguised as a zombie. The box type is
 * looked up by the entity's UUID, and the vanilla drops are replaced by one item. That item is
 * chosen by weighted random from the type's configured loot. When HolographicDisplays is in use,
 * the hologram over the box is deleted. Last, the stored entries for the box are removed by
 * location and by UUID, after the UUID lookup has used them.
 */
package to.gallalix.factorycraft.LootBox.Events;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.libraryaddict.disguise.disguisetypes.MobDisguise;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.LootBox.Main;
import to.gallalix.factorycraft.LootBox.Utils.LocUtils;
import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;

/**
 * Unbox the armor stand
 */
public class UnboxHandler implements Listener {
    Plugin plugin = Main.getInstance();
    Random random = new Random();

    @EventHandler
    public void onUnbox(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        EntityType type = event.getEntityType();
        UUID entityUUID = event.getEntity().getUniqueId();
        Location loc = event.getEntity().getLocation();

        // Any entity other than an armor stand is ignored.
        if (type != EntityType.ARMOR_STAND) return;

        if (!DisguiseAPI.isDisguised(entity)) return;
        DisguiseType target = DisguiseAPI.getDisguise(entity).getType();
        // A zombie disguise is built here only to read its type, and that type is compared with
        // the disguise on the entity.
        DisguiseType source = new MobDisguise(DisguiseType.ZOMBIE, false).getType();
        if (target != source) return;

        entity.getWorld().playSound(entity.getLocation(), Sound.ENTITY_FIREWORK_ROCKET_BLAST, 1, 0);

        String boxType = LocUtils.getTypeFromUUID(entity.getUniqueId());

        // Vanilla drops are cleared, so at most the one chosen loot item drops.
        event.getDrops().clear();

        //Loot handling
        List<ItemStack> weightedItemList = new ArrayList<>();
        // Loot numbering starts at 1, and getDropChance is called with the same index.
        int index = 1;

        try {
            for (ItemStack loot : PurcUtils.getBoxItems(boxType)) {
                //Add the loot once per point of its drop chance
                int chance = PurcUtils.getDropChance(boxType, index);
                // Each item is added once for each point of chance. Chances of 3 and 1 give a list
                // of 4, so the first item drops with probability 3/4. A chance of zero or less
                // adds nothing.
                for (int i = 0; i < chance; i++) {
                    weightedItemList.add(loot);
                }
                index++;
            }
        } catch (NullPointerException ignored) {}

        // The empty-list check is needed because nextInt(0) throws. A box whose chances are all
        // zero drops nothing.
        if (index > 1 && !weightedItemList.isEmpty()) {
            //Loot exists
            int rand = random.nextInt(weightedItemList.size());
            ItemStack drop = weightedItemList.get(rand);
            event.getDrops().add(drop);
        }

        if (Main.useHolographicDisplays) {
            for (Hologram holo : HologramsAPI.getHolograms(plugin)) {
                // The hologram's location is lowered by 2 before comparing, so a hologram placed 2
                // blocks above the stand lines up with its death location.
                final Location holoLoc = holo.getLocation().add(0, -2, 0);
                holoLoc.setPitch(0);
                holoLoc.setYaw(0);
                String holoName = holo.getLine(0).toString();
                String itemName = PurcUtils.getDisplayName(boxType);
                // The world is compared before distance because Location.distance throws across
                // worlds. A match needs the first line to contain the box's display name and a gap
                // below 1e-6.
                if (holoName.contains(itemName) && holoLoc.getWorld().equals(loc.getWorld()) && holoLoc.distance(loc) < 1e-6) {
                    holo.delete();
                    // Only the first matching hologram is deleted.
                    break;
                }
            }
        }

        //Remove the stored loot box entries
        LocUtils.removeLootBoxByLocation(loc);
        LocUtils.removeLootBoxByUUID(entityUUID);
    }
}
