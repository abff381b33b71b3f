// Stand-in for the Item-NBT-API library's entry class (relocated by MythicDungeons into its nbtapi package): an item
// as an SNBT compound ({id:"minecraft:diamond_sword",Count:1b,tag:{display:{Name:...,Lore:[...]},Enchantments:[...],
// ...}}) and back, for what the stand-in ItemStack holds.
package to.gallalix.factorycraft.mythicdungeons.nbtapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.KnownPlayer;
import to.gallalix.factorycraft.mythicdungeons.nbtapi.iface.ReadWriteNBT;
import to.gallalix.factorycraft.mythicdungeons.nbtapi.iface.ReadableNBT;

public final class NBT {
	private NBT() {
	}

	/** Reads SNBT text into a compound; IllegalArgumentException when it is no compound. */
	public static ReadWriteNBT parseNBT(String nbt) {
		return new NBTContainer(nbt);
	}

	/** The item a compound describes, or null when it names no known item. */
	public static ItemStack itemStackFromNBT(ReadableNBT nbt) {
		// Only the id, the count and the tag entries read below are used, and any other entry is
		// dropped, whereas the library passes the whole compound to the server's own item loader.
		Material material = nbt == null || !nbt.hasTag("id") ? null
				: Material.getMaterial(nbt.getString("id").replace("minecraft:", "").toUpperCase(Locale.ROOT));
		if (material == null) {
			return null;
		}
		ItemStack item = new ItemStack(material, nbt.hasTag("Count") ? nbt.getInteger("Count") : nbt.hasTag("count") ? nbt.getInteger("count") : 1);
		ReadableNBT tag = nbt.getCompound("tag");
		ItemMeta meta = item.getItemMeta();
		if (tag == null || meta == null) {
			return item;
		}
		ReadableNBT display = tag.getCompound("display");
		if (display != null && display.hasTag("Name")) {
			meta.setDisplayName(text(display.getString("Name")));
		}
		if (display != null && display.hasTag("Lore")) {
			meta.setLore(display.getList("Lore").stream().map(line -> text(String.valueOf(line))).toList());
		}
		for (Object e : tag.getList("Enchantments")) {
			NBTContainer ench = e instanceof NBTContainer ? (NBTContainer) e : new NBTContainer();
			NamespacedKey key = NamespacedKey.fromString(ench.getString("id"));
			Enchantment enchantment = key == null ? null : Enchantment.getByKey(key);
			if (enchantment != null) {
				meta.addEnchant(enchantment, ench.getInteger("lvl"), true);
			}
		}
		int hide = tag.getInteger("HideFlags");
		for (ItemFlag flag : ItemFlag.values()) {
			if ((hide & (1 << flag.ordinal())) != 0) {
				meta.addItemFlags(flag);
			}
		}
		meta.setUnbreakable(tag.getInteger("Unbreakable") != 0);
		meta.setCustomModelData(tag.hasTag("CustomModelData") ? tag.getInteger("CustomModelData") : null);
		meta.setDamage(tag.getInteger("Damage"));
		if (meta instanceof SkullMeta && tag.hasTag("SkullOwner")) {
			((SkullMeta) meta).setOwningPlayer(new KnownPlayer(tag.getString("SkullOwner")));
		}
		ReadableNBT values = tag.getCompound("PublicBukkitValues");
		if (values != null) {
			PersistentDataContainer data = meta.getPersistentDataContainer();
			for (String k : values.getKeys()) {
				NamespacedKey key = NamespacedKey.fromString(k);
				if (key != null) {
					// Every PublicBukkitValues entry is set as a STRING, and itemStackToNBT writes
					// each value through String.valueOf, so a plug-in's integer or byte data comes
					// back as text; the library keeps each value's NBT type.
					data.set(key, PersistentDataType.STRING, values.getString(k));
				}
			}
		}
		item.setItemMeta(meta);
		return item;
	}

	/** The compound of an item (the reverse of itemStackFromNBT). */
	public static ReadWriteNBT itemStackToNBT(ItemStack item) {
		NBTContainer nbt = new NBTContainer();
		nbt.setString("id", "minecraft:" + item.getType().name().toLowerCase(Locale.ROOT));
		nbt.setByte("Count", (byte) item.getAmount());
		ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
		if (meta == null) {
			return nbt;
		}
		ReadWriteNBT tag = nbt.getOrCreateCompound("tag");
		if (meta.hasDisplayName()) {
			tag.getOrCreateCompound("display").setString("Name", json(meta.getDisplayName()));
		}
		if (meta.hasLore()) {
			tag.getOrCreateCompound("display").setList("Lore", new ArrayList<>(meta.getLore().stream().map(NBT::json).toList()));
		}
		List<Object> enchants = new ArrayList<>();
		for (Map.Entry<Enchantment, Integer> e : meta.getEnchants().entrySet()) {
			NBTContainer ench = new NBTContainer();
			ench.setString("id", e.getKey().getKey().toString());
			ench.setInteger("lvl", e.getValue());
			enchants.add(ench);
		}
		if (!enchants.isEmpty()) {
			tag.setList("Enchantments", enchants);
		}
		int hide = meta.getItemFlags().stream().mapToInt(flag -> 1 << flag.ordinal()).sum();
		if (hide != 0) {
			tag.setInteger("HideFlags", hide);
		}
		if (meta.isUnbreakable()) {
			tag.setByte("Unbreakable", (byte) 1);
		}
		if (meta.hasCustomModelData()) {
			tag.setInteger("CustomModelData", meta.getCustomModelData());
		}
		if (meta.hasDamage()) {
			tag.setInteger("Damage", meta.getDamage());
		}
		if (meta instanceof SkullMeta && ((SkullMeta) meta).getOwningPlayer() != null && ((SkullMeta) meta).getOwningPlayer().getName() != null) {
			tag.setString("SkullOwner", ((SkullMeta) meta).getOwningPlayer().getName());
		}
		if (!meta.getPersistentDataContainer().isEmpty()) {
			ReadWriteNBT values = tag.getOrCreateCompound("PublicBukkitValues");
			meta.getPersistentDataContainer().toMap().forEach((k, v) -> values.setString(k, String.valueOf(v)));
		}
		return nbt;
	}

	/** A text as the game keeps it in NBT: a JSON text component. */
	private static String json(String text) {
		JsonObject component = new JsonObject();
		component.addProperty("text", text);
		return component.toString();
	}

	/** The plain text of a JSON text component (its text and that of its extra parts), or the value itself. */
	private static String text(String value) {
		try {
			JsonElement e = JsonParser.parseString(value);
			if (e.isJsonPrimitive()) {
				return e.getAsString();
			}
			if (e.isJsonObject()) {
				StringBuilder s = new StringBuilder(e.getAsJsonObject().has("text") ? e.getAsJsonObject().get("text").getAsString() : "");
				if (e.getAsJsonObject().has("extra")) {
					e.getAsJsonObject().getAsJsonArray("extra").forEach(x -> s.append(text(x.toString())));
				}
				return s.toString();
			}
		} catch (RuntimeException ignored) {
			// not JSON: the value is the text
		}
		return value;
	}
}
