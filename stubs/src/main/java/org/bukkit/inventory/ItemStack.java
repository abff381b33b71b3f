// Stand-in for the game server's API (org.bukkit.inventory.ItemStack): a material, an amount and its meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Cloneable, ConfigurationSerializable {
	/** The game's stack sizes by name: 16 for these, 1 for tools, weapons, armour, potions, filled buckets and the like. */
	private static final Pattern SIXTEEN = Pattern.compile("BUCKET|SNOWBALL|EGG|ENDER_PEARL|WRITTEN_BOOK|ARMOR_STAND|HONEY_BOTTLE|(.*_)?(SIGN|BANNER)");
	private static final Pattern ONE = Pattern.compile("(.*_)?(SWORD|SHOVEL|PICKAXE|AXE|HOE|HELMET|CHESTPLATE|LEGGINGS|BOOTS|HORSE_ARMOR|POTION"
			+ "|BUCKET|STEW|SOUP|BOAT|RAFT|MINECART|ON_A_STICK|SHULKER_BOX|BED|BANNER_PATTERN)|MUSIC_DISC_.*|(CROSS)?BOW|SADDLE|ELYTRA|SHIELD"
			+ "|TRIDENT|TOTEM_OF_UNDYING|FLINT_AND_STEEL|FISHING_ROD|SHEARS|SPYGLASS|BRUSH|BUNDLE|GOAT_HORN|CAKE|WRITABLE_BOOK|ENCHANTED_BOOK"
			+ "|KNOWLEDGE_BOOK|DEBUG_STICK");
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
		return SIXTEEN.matcher(type.name()).matches() ? 16 : ONE.matcher(type.name()).matches() ? 1 : 64;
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

	/**
	 * Always returns true and stores any meta, even one that does not fit the type, whereas Bukkit
	 * returns false for meta the item factory says does not apply.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		this.meta = itemMeta == null ? null : itemMeta.clone();
		return true;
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
		// Skips the check that the enchantment can go on this item, which Bukkit makes, throwing
		// IllegalArgumentException when it cannot.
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
		// Writes no data version key "v", unlike Bukkit.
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
