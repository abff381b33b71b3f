// Stand-in for an EcoArmor armour set (com.willfp.ecoarmor.sets.ArmorSet): a piece for each slot, marked with the
// set and slot (ecoarmor:set, ecoarmor:slot), its advanced form (also ecoarmor:advanced) and the advancement shard
// of the set (a prismarine shard marked ecoarmor:shard).
package com.willfp.ecoarmor.sets;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import standin.Marks;

public class ArmorSet {
	private final String id;
	private final Map<ArmorSlot, ItemStack> pieces = new EnumMap<>(ArmorSlot.class);
	private final ItemStack shard;

	ArmorSet(String id, Map<ArmorSlot, ItemStack> bases) {
		this.id = id;
		bases.forEach((slot, base) -> pieces.put(slot, Marks.mark(Marks.mark(base, "ecoarmor", "set", id), "ecoarmor", "slot", slot.name())));
		ItemStack item = new ItemStack(Material.PRISMARINE_SHARD);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&dAdvancement Shard: " + id));
		item.setItemMeta(meta);
		shard = Marks.mark(item, "ecoarmor", "shard", id);
	}

	public String getID() {
		return id;
	}

	/** The piece of that slot (null for no slot). */
	public ItemStack getItemStack(ArmorSlot slot) {
		ItemStack piece = slot == null ? null : pieces.get(slot);
		return piece == null ? null : piece.clone();
	}

	/** The advanced piece of that slot (null for no slot). */
	public ItemStack getAdvancedItemStack(ArmorSlot slot) {
		ItemStack piece = getItemStack(slot);
		return piece == null ? null : Marks.mark(piece, "ecoarmor", "advanced", "true");
	}

	public ItemStack getAdvancementShardItem() {
		return shard.clone();
	}
}
