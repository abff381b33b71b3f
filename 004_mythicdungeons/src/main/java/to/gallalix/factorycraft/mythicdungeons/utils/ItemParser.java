/*
 * Converts items between ItemStack objects and a text form, and builds items from YAML
 * configuration. fromString picks a branch by the string's prefix (MMOItems, MythicMobs,
 * ItemsAdder, EcoItems, EcoArmor, Talismans, MythicDrops) and reads key/value fields through
 * JsonConfig. Without a known prefix it tries NBT, then a Gson-parsed Bukkit serialization map
 * whose meta is rebuilt by reflection. toString runs the reverse: each enabled hook tests the item
 * and writes its own prefixed string, so the last matching hook wins. Unmatched items become Gson
 * JSON of serialize() plus a reflectively built meta map. fromFileConfiguration fills an
 * ItemBuilder from a config section and returns null on any error.
 */
package to.gallalix.factorycraft.mythicdungeons.utils;

import com.google.common.collect.ImmutableMap;
import com.google.gson.internal.LinkedTreeMap;
import com.tealcube.minecraft.bukkit.mythicdrops.api.MythicDrops;
import com.tealcube.minecraft.bukkit.mythicdrops.api.MythicDropsApi;
import com.tealcube.minecraft.bukkit.mythicdrops.api.items.ProductionLine;
import com.willfp.ecoarmor.sets.ArmorSet;
import com.willfp.ecoarmor.sets.ArmorSets;
import com.willfp.ecoarmor.sets.ArmorSlot;
import com.willfp.ecoarmor.upgrades.Tier;
import com.willfp.ecoarmor.upgrades.Tiers;
import com.willfp.ecoitems.items.EcoItem;
import com.willfp.ecoitems.items.EcoItems;
import com.willfp.talismans.talismans.Talisman;
import com.willfp.talismans.talismans.Talismans;

import dev.lone.itemsadder.api.CustomStack;

import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.items.MythicItem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.Indyuce.mmoitems.MMOItems;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.compatibility.PlaceholderAPISupport;
import to.gallalix.factorycraft.mythicdungeons.files.ConfigManager;
import to.gallalix.factorycraft.mythicdungeons.lang.Lang;
import to.gallalix.factorycraft.mythicdungeons.logging.MythicLogger;
import to.gallalix.factorycraft.mythicdungeons.nbtapi.NBT;

/**
 * Holds only static methods and no state. A string written by toString is meant to be read back by
 * fromString, so the prefixes and field names in both methods have to stay in step.
 */
public class ItemParser {

    /**
     * Get ItemStack from an item string
     * @param string item string
     * @return ItemStack
     */
    public static ItemStack fromString(String string) {
        // Stays null when a branch finds nothing, for example an unknown ItemsAdder id, and null
        // is then what the method returns.
        ItemStack item = null;
        JsonConfig json = new JsonConfig(string);
        // Keeps everything up to and including the last closing brace, dropping any trailing text,
        // for the Gson fallback. Without a '}' lastIndexOf gives -1, so the result is an empty
        // substring.
        String temp = string.substring(0, string.lastIndexOf("}") + 1);
        // Only the MMOItems and MythicMobs branches check their hook flag. The other prefixes are
        // tried whenever the string starts with them.
        if(ConfigManager.isHookMMOItems() && string.startsWith("MMOItems")) {
            String type = json.getString("type");
            String id = json.getString("id");
            // amount defaults to 1 when the field is absent. The same default holds in every
            // branch.
            int amount = json.getInt("amount", 1);
            item = MMOItems.plugin.getItem(type, id);
            item.setAmount(amount);
        } else if(ConfigManager.isHookMythicMobs() && string.startsWith("MythicMobs")) {
            String id = json.getString("id");
            int amount = json.getInt("amount", 1);
            item = MythicBukkit.inst().getItemManager().getItemStack(id);
            item.setAmount(amount);
        } else if(string.startsWith("ItemsAdder")) {
            String id = json.getString("id");
            int amount = json.getInt("amount", 1);
            CustomStack customStack = CustomStack.getInstance(id);
            // CustomStack.getInstance returns null for an id ItemsAdder does not know. The item
            // then stays null, with no fallback to the NBT or JSON parsing below.
            if(customStack != null) {
                item = customStack.getItemStack();
                item.setAmount(amount);
            }
        } else if(string.startsWith("EcoItems")) {
            String id = json.getString("id");
            int amount = json.getInt("amount", 1);
            item = EcoItems.INSTANCE.getByID(id).getItemStack();
            item.setAmount(amount);
        } else if(string.startsWith("EcoArmor")) {
            String id = json.getString("id");
            int amount = json.getInt("amount", 1);
            // slot is optional. When it is absent, null is passed as the slot to the set's item
            // getters.
            ArmorSlot armorSlot = null;
            if(json.contains("slot")) {
                armorSlot = ArmorSlot.getSlot(json.getString("slot"));
            }
            String type = json.getString("type");
            // type chooses the product: "crystal" looks the id up among upgrade tiers, "advanced"
            // and "shard" among armor sets, and any other value, such as the "armor" toString
            // writes, gives the plain set piece for the slot.
            if (type.equalsIgnoreCase("crystal")) {
                item = Tiers.getByID(id).getCrystal();
            } else if (type.equalsIgnoreCase("advanced")) {
                item = ArmorSets.getByID(id).getAdvancedItemStack(armorSlot);
            } else if (type.equalsIgnoreCase("shard")) {
                item = ArmorSets.getByID(id).getAdvancementShardItem();
            } else {
                item = ArmorSets.getByID(id).getItemStack(armorSlot);
            }
            item.setAmount(amount);
        } else if(string.startsWith("Talismans")) {
            String id = json.getString("id");
            int amount = json.getInt("amount", 1);
            item = Talismans.getByID(id).getItemStack();
            item.setAmount(amount);
        } else if(string.startsWith("MythicDrops")) {
            String type = json.getString("type");
            // material, tier and id default to null because each is used only by some of the
            // MythicDrops types below.
            String material = json.getString("material", null);
            String tier = json.getString("tier", null);
            String id = json.getString("id", null);
            boolean identified = json.getBoolean("identified", false);
            int amount = json.getInt("amount", 1);
            MythicDrops mythicDrops = MythicDropsApi.getMythicDrops();
            ProductionLine production = mythicDrops.getProductionLine();
            // Each type string matches one that toString writes into MythicDrops strings.
            // socket-extender and identity-tome need no id.
            if(type.equalsIgnoreCase("custom-item")) {
                item = production.getCustomItemFactory().toItemStack(mythicDrops.getCustomItemManager().getById(id));
            } else if(type.equalsIgnoreCase("socket-gem")) {
                item = production.getSocketGemItemFactory().toItemStack(mythicDrops.getSocketGemManager().getById(id));
            } else if(type.equalsIgnoreCase("socket-extender")) {
                item = production.getSocketGemItemFactory().buildSocketExtender();
            } else if(type.equalsIgnoreCase("tier")) {
                // identified=true builds a normal tiered drop of the given material. Otherwise an
                // unidentified item of that material and tier is built. Material.valueOf needs the
                // exact enum name, for example DIAMOND_SWORD.
                if(identified) {
                    item = production.getTieredItemFactory().getNewDropBuilder()
                            .withMaterial(Material.valueOf(material))
                            .withTier(mythicDrops.getTierManager().getByName(tier))
                            .build();
                } else {
                    item = production.getIdentificationItemFactory().buildUnidentifiedItem(Material.valueOf(material), null, mythicDrops.getTierManager().getByName(tier));
                }
            } else if(type.equalsIgnoreCase("identity-tome")) {
                item = production.getIdentificationItemFactory().buildIdentityTome();
            }
            item.setAmount(amount);
        } else {
            // Treats the text between the first '{' and the last '}' as NBT. Any parse failure is
            // swallowed, so the Gson path below gets its chance.
            try {
                item = NBT.itemStackFromNBT(
                        NBT.parseNBT(
                                string.substring(string.indexOf("{"), string.lastIndexOf("}") + 1))
                );
            } catch(Exception ignored){
            }
            // An AIR result is treated as a failed NBT parse, just like null.
            if(item == null || item.getType() == Material.AIR) {
                try {
                    //Vanilla item
                    //noinspection unchecked
                    HashMap<String, Object> map = MythicDungeons.gson.fromJson(temp, HashMap.class);
                    if(map.containsKey("meta")) {
                        Map<String, Object> meta = (Map<String, Object>)map.get("meta");
                        if(meta != null && !meta.isEmpty()) {
                            meta.forEach((key, value) -> {
                                // Turns each top-level Double in meta into an int by truncation,
                                // for example 3.0 → 3. Values that are not Double are left as they
                                // are.
                                if(value instanceof Double) {
                                    meta.replace(key, ((Double) value).intValue());
                                }
                            });

                        }
                        // Enchantment levels get the same Double-to-int conversion, for example a
                        // level of 5.0 becomes 5.
                        LinkedTreeMap<Object, Object> enchants = (LinkedTreeMap<Object, Object>)meta.get("enchants");
                        if(enchants != null && !enchants.isEmpty()) {
                            enchants.forEach((key, value) -> {
                                if(value instanceof Double) {
                                    enchants.replace(key, ((Double) value).intValue());
                                }
                            });
                        }
                        // Maps each attribute key to a list of raw field maps. Every list is
                        // swapped in place for real AttributeModifier objects built from the uuid,
                        // name, amount, operation and slot fields.
                        LinkedTreeMap<String, Object> rawAttributeModifiers = (LinkedTreeMap<String, Object>)meta.get("attribute-modifiers");
                        //noinspection rawtypes, unchecked
                        if(rawAttributeModifiers != null && !rawAttributeModifiers.isEmpty()) {
                            //noinspection unchecked
                            rawAttributeModifiers.forEach((key, list) -> {
                                List<AttributeModifier> modifiers = new ArrayList<>();
                                if(list != null && !((List) list).isEmpty()) {
                                    ((List) list).forEach((data) -> {
                                        // Collects the parsed field values by name. A field absent
                                        // from the JSON reads back as null in the constructor call
                                        // below.
                                        TreeMap<String, Object> fields = new TreeMap<>();
                                        if(data != null && !((LinkedTreeMap) data).isEmpty()) {
                                            ((LinkedTreeMap<?,?>)data).forEach((fieldName, fieldValue) -> {
                                                if(((String) fieldName).equalsIgnoreCase("uuid")) {
                                                    // The uuid string is parsed into a UUID. An invalid
                                                    // string throws and sends the whole item to the
                                                    // outer catch.
                                                    fields.put((String)fieldName, UUID.fromString((String) fieldValue));
                                                }
                                                if(((String) fieldName).equalsIgnoreCase("name")) {
                                                    fields.put((String) fieldName, String.valueOf(fieldValue));
                                                }
                                                if(((String) fieldName).equalsIgnoreCase("amount")) {
                                                    // amount stays the Double that Gson produced, which
                                                    // the (double) cast below unboxes.
                                                    fields.put((String) fieldName, fieldValue);
                                                }
                                                if(((String) fieldName).equalsIgnoreCase("operation")) {
                                                    // operation and slot must be exact enum constant
                                                    // names, because valueOf throws for anything else.
                                                    fields.put((String) fieldName, AttributeModifier.Operation.valueOf((String) fieldValue));
                                                }
                                                if(((String) fieldName).equalsIgnoreCase("slot")) {
                                                    fields.put((String) fieldName, EquipmentSlot.valueOf((String) fieldValue));
                                                }
                                            });
                                        }
                                        modifiers.add(
                                        new AttributeModifier(
                                                (UUID) fields.get("uuid"),
                                                (String) fields.get("name"),
                                                (double) fields.get("amount"),
                                                (AttributeModifier.Operation) fields.get("operation"),
                                                (EquipmentSlot) fields.get("slot")
                                        ));
                                    });
                                }
                                // Replaces the raw list with the built modifiers, leaving an empty
                                // list when the raw list was null or empty.
                                rawAttributeModifiers.replace(key, modifiers);
                            });
                        }

                        // Rebuilds a leather or potion style color. Each channel's Double is cast
                        // to int and masked to 0–255, and its key is upper-cased, for example red:
                        // 300.0 → RED 300 & 255 = 44.
                        LinkedTreeMap<?,?> color = (LinkedTreeMap<?,?>)meta.get("color");
                        LinkedTreeMap<String, Integer> regularColor = new LinkedTreeMap<>();
                        if(color != null && !color.isEmpty()) {
                            color.forEach((key, value) -> {
                                regularColor.put(key.toString().toUpperCase(), (int)((double)value) & 255);
                            });
                            meta.put("color", Color.deserialize(regularColor));
                        }
                        // Builds the base stack from the map. The meta is then replaced by the one
                        // produced by the reflective deserialize call below.
                        item = ItemStack.deserialize(map);
                        // Find the nested class of the meta implementation (or its superclasses) that provides "deserialize"
                        Class<?> cMeta = Bukkit.getItemFactory().getItemMeta(item.getType()).getClass();
                        Class<?> deserialize = null;
                        // Searches the nested classes for one that declares a method named
                        // deserialize, compared case-insensitively. break only leaves the method
                        // loop, so the last matching nested class at this level wins.
                        for (Class<?> c : cMeta.getDeclaredClasses()) {
                            for (Method m : c.getDeclaredMethods()) {
                                if(m.getName().equalsIgnoreCase("deserialize")) {
                                    deserialize = c;
                                    break;
                                }
                            }
                        }
                        // Falls back to the nested classes of the parent class when the meta class
                        // itself has none.
                        if(deserialize == null) {
                            for (Class<?> c : cMeta.getSuperclass().getDeclaredClasses()) {
                                for (Method m : c.getDeclaredMethods()) {
                                    if(m.getName().equalsIgnoreCase("deserialize")) {
                                        deserialize = c;
                                        break;
                                    }
                                }
                            }
                        }
                        // Goes up one more level to the grandparent's nested classes. It runs only
                        // when that grandparent exists.
                        if(deserialize == null && cMeta.getSuperclass().getSuperclass() != null) {
                            for (Class<?> c : cMeta.getSuperclass().getSuperclass().getDeclaredClasses()) {
                                for (Method m : c.getDeclaredMethods()) {
                                    if(m.getName().equalsIgnoreCase("deserialize")) {
                                        deserialize = c;
                                        break;
                                    }
                                }
                            }
                        }
                        // Calls deserialize(Map) with the converted meta map. The resulting
                        // ItemMeta then overwrites the stack's meta.
                        ItemMeta newMeta = (ItemMeta) deserialize.getDeclaredMethod("deserialize", Map.class).invoke(deserialize, meta);
                        item.setItemMeta(newMeta);
                    } else {
                        // Without a meta key the map is deserialized as it is, with no number
                        // conversion.
                        item = ItemStack.deserialize(MythicDungeons.gson.fromJson(temp, Map.class));
                    }
                } catch (Exception e) {
                    // On any failure the trace is printed and a warning is logged. The method
                    // still returns whatever item it had, which may be null or AIR.
                    e.printStackTrace();
                    MythicLogger.warn("Could not load item " + string + ". Please make sure you have proper plugin hook settings enabled in config and the plugin is enabled.");
                }
            }
        }
        return item;
    }

    /**
     * Get the string from given ItemStack
     * @param item ItemStack to serialize as string
     * @return item string
     */
    public static String toString(ItemStack item) {
        // An empty string means no hook has matched yet. The EcoArmor crystal search and the JSON
        // fallback both test for exactly that.
        String itemStr = "";
        int amount = item.getAmount();
        // Hooks are checked in a fixed order and each one overwrites itemStr on a match. When
        // several plugins recognise one item, the last matching hook decides the prefix.
        if(ConfigManager.isHookMMOItems()) {
            if(MMOItems.getType(item) != null) {
                itemStr = "MMOItems" +
                        "{" +
                            "type=\"" + MMOItems.getTypeName(item) + "\";" +
                            "id=\"" + MMOItems.getID(item) + "\";" +
                            "amount=" + amount +
                        "}";
            }
        }
        if(ConfigManager.isHookMythicMobs()) {
            // Builds a stack for every MythicMobs item and compares with isSimilar, which ignores
            // amount. The first match stops the loop.
            for (MythicItem mmItem : MythicBukkit.inst().getItemManager().getItems()) {
                if(item.isSimilar(MythicBukkit.inst().getItemManager().getItemStack(mmItem.getInternalName()))) {
                    itemStr = "MythicMobs" +
                            "{" +
                                "id=\"" + mmItem.getInternalName() + "\";" +
                                "amount=" + amount +
                            "}";
                    break;
                }
            }
        }
        if(ConfigManager.isHookItemsAdder()) {
            // ItemsAdder's id is written without quotes, unlike the MMOItems and MythicMobs
            // fields.
            CustomStack customStack = CustomStack.byItemStack(item);
            if(customStack != null) {
                itemStr = "ItemsAdder" +
                        "{" +
                            "id=" + customStack.getId() + ";" +
                            "amount=" + amount +
                        "}";
            }
        }
        if(ConfigManager.isHookEcoItems()) {
            // Compares the item against each EcoItems template by isSimilar. The first match ends
            // the search.
            for (EcoItem ecoItem : EcoItems.INSTANCE.values()) {
                if(ecoItem.getItemStack().isSimilar(item)) {
                    itemStr = "EcoItems" +
                            "{" +
                                "id=" + ecoItem.getID() + ";" +
                                "amount=" + amount +
                            "}";
                    break;
                }
            }
        }
        if(ConfigManager.isHookEcoArmor()) {
            // For each armor set the advancement shard is tested first, then each slot's advanced
            // piece, then its plain piece. The shard break ends the whole set loop, but the slot
            // breaks end only the slot loop, so later sets are still compared.
            for (ArmorSet armorSet : ArmorSets.values()) {
                if(armorSet.getAdvancementShardItem().isSimilar(item)) {
                    itemStr = "EcoArmor" +
                            "{" +
                            "id=" + armorSet.getID() + ";" +
                                "type=shard;" +
                            "amount=" + amount +
                            "}";
                    break;
                }
                // The slot is written with name(), and fromString reads it back through
                // ArmorSlot.getSlot.
                for(ArmorSlot armorSlot : ArmorSlot.values()) {
                    if(armorSet.getAdvancedItemStack(armorSlot).isSimilar(item)) {
                        itemStr = "EcoArmor" +
                                "{" +
                                    "id=" + armorSet.getID() + ";" +
                                    "type=advanced;" +
                                    "slot=" + armorSlot.name() + ";" +
                                    "amount=" + amount +
                                "}";
                        break;
                    }
                    if(armorSet.getItemStack(armorSlot).isSimilar(item)) {
                        itemStr = "EcoArmor" +
                                "{" +
                                    "id=" + armorSet.getID() + ";" +
                                    "type=armor;" +
                                    "slot=" + armorSlot.name() + ";" +
                                    "amount=" + amount +
                                "}";
                        break;
                    }
                }
            }
            // Crystals are searched only while itemStr is still empty. A string already set by an
            // earlier hook or an armor match skips them.
            if(itemStr.isEmpty()) {
                for (Tier tier : Tiers.values()) {
                    if(tier.getCrystal().isSimilar(item)) {
                        itemStr = "EcoArmor" +
                                "{" +
                                    "id=" + tier.getID() + ";" +
                                    "type=crystal;" +
                                    "amount=" + amount +
                                "}";
                        break;
                    }
                }
            }
        }
        if(ConfigManager.isHookTalismans()) {
            // Uses the same first-match search by isSimilar over every talisman.
            for(Talisman talisman : Talismans.values()) {
                if(talisman.getItemStack().isSimilar(item)) {
                    itemStr = "Talismans" +
                            "{" +
                                "id=" + talisman.getID() + ";" +
                                "amount=" + amount +
                            "}";
                    break;
                }
            }
        }
        if(ConfigManager.isHookMythicDrops()) {
            // The MythicDrops instance is cast to Plugin so it can serve as the namespace for the
            // persistent-data keys below.
            Plugin plugin = (Plugin) MythicDropsApi.getMythicDrops();
            ProductionLine production = MythicDropsApi.getMythicDrops().getProductionLine();
            // MythicDrops items are recognised by string tags in the item's persistent data, not
            // by comparing stacks.
            PersistentDataContainer data = item.getItemMeta().getPersistentDataContainer();
            NamespacedKey socketGem = new NamespacedKey(plugin, "socket-gem");
            NamespacedKey tier = new NamespacedKey(plugin, "tier");
            NamespacedKey socketExtender = new NamespacedKey(plugin, "socket-extender");
            NamespacedKey customItem = new NamespacedKey(plugin, "custom-item");
            // Tags are tested in a fixed priority: custom-item, socket-extender, socket-gem, tier,
            // and only then a comparison with a freshly built identity tome.
            if(data.has(customItem, PersistentDataType.STRING)) {
                String id = data.get(customItem, PersistentDataType.STRING);
                itemStr = "MythicDrops" +
                        "{" +
                            "type=custom-item;" +
                            "id=" + id + ";" +
                            "amount=" + amount +
                        "}";
            } else if(data.has(socketExtender, PersistentDataType.STRING)) {
                itemStr = "MythicDrops" +
                        "{" +
                        "type=socket-extender;" +
                        "amount=" + amount +
                        "}";
            } else if(data.has(socketGem, PersistentDataType.STRING)) {
                // The socket gem id is written in quotes, while the custom-item id is not.
                String id = data.get(socketGem, PersistentDataType.STRING);
                itemStr = "MythicDrops" +
                        "{" +
                            "type=socket-gem;" +
                            "id=\"" + id + "\";" +
                            "amount=" + amount +
                        "}";
            } else if(data.has(tier, PersistentDataType.STRING)) {
                // A tier tag alone is not enough. The item must also carry the configured
                // unidentified-item display name, with & colour codes translated first.
                String unidentifiedName = MythicDropsApi.getMythicDrops().getSettingsManager().getIdentifyingSettings().getItems().getUnidentifiedItem().getName();
                // A tiered item with any other name falls out of the else-if chain without a
                // MythicDrops string, and the identity-tome test is skipped.
                if(item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', unidentifiedName))) {
                    String tierID = data.get(tier, PersistentDataType.STRING);
                    itemStr = "MythicDrops" +
                            "{" +
                                "type=tier;" +
                                "tier=" + tierID + ";" +
                                "material=" + item.getType().name() + ";" +
                                "identified=false;" +
                                "amount=" + amount +
                            "}";
                }
            } else if(item.isSimilar(production.getIdentificationItemFactory().buildIdentityTome())) {
                itemStr = "MythicDrops" +
                        "{" +
                            "type=identity-tome;" +
                            "amount=" + amount +
                        "}";
            }
        }
        // Reached only when no hook produced a string. The item is then stored as Gson JSON, which
        // fromString reads back through its fallback path.
        if(itemStr.isEmpty()) {
            if (!item.hasItemMeta()) {
                // Items without meta need only the plain serialize() map.
                itemStr = MythicDungeons.gson.toJson(item.serialize());
            } else {
                ItemMeta meta = item.getItemMeta();
                Map<String, Object> serializedMap = item.serialize();
                try {
                    // Gets the raw meta map without the objects Bukkit's normal serialization
                    // would put there. It reads the static classMap of the first public nested
                    // class to find this meta class's meta-type name.
                    Class<?> cMeta = Bukkit.getItemFactory().getItemMeta(item.getType()).getClass();
                    Field field = cMeta.getClasses()[0].getDeclaredField("classMap");
                    field.setAccessible(true);
                    ImmutableMap.Builder<String, Object> mapBuilder = ImmutableMap.builder();
                    Method method;
                    try {
                        // Records meta-type first and then looks up
                        // serialize(ImmutableMap.Builder) on the meta class. When that class does
                        // not declare the method, the lookup moves to its superclass.
                        mapBuilder.put("meta-type", ((ImmutableMap<?, ?>)field.get(null)).get(cMeta));
                        method = cMeta.getDeclaredMethod("serialize", mapBuilder.getClass());
                    } catch(NoSuchMethodException ignored) {
                        method = cMeta.getSuperclass().getDeclaredMethod("serialize", mapBuilder.getClass());
                    }
                    method.setAccessible(true);
                    // Stores the built map under "meta", replacing the ItemMeta object that
                    // item.serialize() put there. This is the map that fromString later converts
                    // back.
                    serializedMap.put("meta", ((ImmutableMap.Builder<?, ?>)method.invoke(meta, mapBuilder)).build());
                    itemStr = MythicDungeons.gson.toJson(serializedMap);
                } catch (Exception e) {
                    // On any reflection failure the trace is printed and itemStr stays empty, so
                    // an empty string is returned.
                    e.printStackTrace();
                }
            }
        }
        return itemStr;
    }

    /**
     * Loads an item stack from file configuration
     * @param file            FileConfiguration
     * @param path            File path
     * @return                Item ItemBuilder
     */
    public static ItemBuilder fromFileConfiguration(FileConfiguration file, String path) {
        try {
            // A missing Material key falls back to "BEDROCK". getMaterial looks the name up
            // exactly as written.
            Material material = Material.getMaterial(file.getString(path + ".Material", "BEDROCK"));
            // The name defaults to the language file's invalid-name text. Placeholders are
            // resolved in both the name and the lore lines.
            String name = PlaceholderAPISupport.parse(file.getString(path + ".Name", Lang.GUI_INVALID_NAME.getValue()));
            String[] lores = PlaceholderAPISupport.parse(file.getStringList(path + ".Lores").toArray(new String[0]));
            // Amount defaults to 1 and glow to false when the keys are absent.
            int amount = file.getInt(path + ".Amount", 1);
            boolean glow = file.getBoolean(path + ".Glow", false);
            ItemBuilder builder = new ItemBuilder(material).setName(name).setLore(lores).setAmount(amount).setGlow(glow);
            for (String enchant : file.getStringList(path + ".Enchants")) {
                // Each enchant entry is "NAME LEVEL" split on whitespace, for example "DAMAGE_ALL
                // 5" gives DAMAGE_ALL at level 5. An entry without a level throws and makes the
                // whole method return null.
                String key = enchant.split("\\s+")[0];
                int level = Integer.parseInt(enchant.split("\\s+")[1]);
                builder.addUnsafeEnchantment(Enchantment.getByName(key), level);
            }
            for (String itemFlag : file.getStringList(path + ".ItemFlags")) {
                // ItemFlag.valueOf throws on any unknown flag name, which also ends in the null
                // return.
                builder.addItemFlag(ItemFlag.valueOf(itemFlag));
            }
            // The isInt and isBoolean checks leave the builder's defaults alone when these
            // optional keys are absent or of another type.
            if (file.isInt(path + ".CustomModelData")) {
                builder.setCustomModelData(file.getInt(path + ".CustomModelData"));
            }
            if (file.isBoolean(path + ".Unbreakable")) {
                builder.setUnbreakable(file.getBoolean(path + ".Unbreakable"));
            }
            return builder;
        } catch (Exception ex) {
            // Any exception in the section is logged with its path, and null is returned instead
            // of a partial builder. Callers must handle null.
            MythicLogger.error("There is an exception while getting item stack in path \"" + path + "\".");
            return null;
        }
    }
}
