// Stand-in for the game server's API (org.bukkit.inventory.ItemStack): a material, an amount and its meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Cloneable, ConfigurationSerializable {
	private Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getMaxStackSize() {
		return 64;
	}

	public boolean hasItemMeta() {
		return meta != null && !meta.equals(newMeta());
	}

	protected ItemMeta newMeta() {
		if (type == Material.PLAYER_HEAD) {
			return new SkullMeta();
		}
		return new ItemMeta();
	}

	public ItemMeta getItemMeta() {
		if (type == Material.AIR) {
			return null;
		}
		return meta == null ? newMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		this.meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	public Map<org.bukkit.enchantments.Enchantment, Integer> getEnchantments() {
		return meta == null ? Map.of() : meta.getEnchants();
	}

	public int getEnchantmentLevel(org.bukkit.enchantments.Enchantment ench) {
		return meta == null ? 0 : meta.getEnchantLevel(ench);
	}

	/** Adds an enchantment at a level the enchantment allows (else IllegalArgumentException), as the server does. */
	public void addEnchantment(org.bukkit.enchantments.Enchantment ench, int level) {
		if (level < ench.getStartLevel() || level > ench.getMaxLevel()) {
			throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level + ", bounds are "
					+ ench.getStartLevel() + " to " + ench.getMaxLevel() + ")");
		}
		addUnsafeEnchantment(ench, level);
	}

	public void addEnchantments(Map<org.bukkit.enchantments.Enchantment, Integer> enchantments) {
		enchantments.forEach(this::addEnchantment);
	}

	public void addUnsafeEnchantment(org.bukkit.enchantments.Enchantment ench, int level) {
		ItemMeta m = getItemMeta();
		m.addEnchant(ench, level, true);
		setItemMeta(m);
	}

	public int removeEnchantment(org.bukkit.enchantments.Enchantment ench) {
		int level = getEnchantmentLevel(ench);
		if (meta != null) {
			meta.removeEnchant(ench);
		}
		return level;
	}

	public boolean isSimilar(ItemStack o) {
		return o != null && o.type == type && Objects.equals(getItemMeta(), o.getItemMeta());
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			copy.meta = meta == null ? null : meta.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ItemStack && ((ItemStack) obj).amount == amount && isSimilar((ItemStack) obj);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, getItemMeta());
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("type", type.name());
		if (amount != 1) {
			data.put("amount", amount);
		}
		if (hasItemMeta()) {
			data.put("meta", getItemMeta());
		}
		return data;
	}

	public static ItemStack deserialize(Map<String, Object> args) {
		ItemStack item = new ItemStack(Material.valueOf(args.get("type").toString()),
				args.get("amount") instanceof Number ? ((Number) args.get("amount")).intValue() : 1);
		if (args.get("meta") instanceof ItemMeta) {
			item.setItemMeta((ItemMeta) args.get("meta"));
		}
		return item;
	}

	@Override
	public String toString() {
		ItemMeta m = getItemMeta();
		return "ItemStack{" + type + " x " + amount + (m != null && hasItemMeta() ? ", name=" + m.getDisplayName() + ", lore=" + m.getLore() : "") + "}";
	}
}
