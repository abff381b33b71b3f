// Stand-in for the game server's API (org.bukkit.inventory.meta.ItemMeta): display name and lore of an item.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

import com.google.common.collect.ImmutableMap;

public class ItemMeta implements Cloneable, ConfigurationSerializable, Damageable {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private java.util.Set<ItemFlag> flags = java.util.EnumSet.noneOf(ItemFlag.class);
	private Integer customModelData;
	private boolean unbreakable;
	private int damage;
	private PersistentDataContainer data = new PersistentDataContainer();

	/**
	 * Stand-in for the server's SerializableMeta (nested in its meta class, as ItemParser's reflection looks it up):
	 * classMap names the meta type of each meta class, and deserialize makes the meta of the "meta-type" of a map.
	 */
	public static final class SerializableMeta {
		static final ImmutableMap<Class<? extends ItemMeta>, String> classMap = ImmutableMap.of(ItemMeta.class, "UNSPECIFIC", SkullMeta.class, "SKULL");

		public static ItemMeta deserialize(Map<String, Object> map) throws ReflectiveOperationException {
			for (Map.Entry<Class<? extends ItemMeta>, String> e : classMap.entrySet()) {
				if (e.getValue().equals(map.get("meta-type"))) {
					return (ItemMeta) e.getKey().getMethod("deserialize", Map.class).invoke(null, map);
				}
			}
			throw new IllegalArgumentException("Unknown meta-type " + map.get("meta-type"));
		}
	}

	/** The server's form of serialize: the meta's fields added to a builder (that may already hold "meta-type"). */
	ImmutableMap.Builder<String, Object> serialize(ImmutableMap.Builder<String, Object> builder) {
		serialize().forEach(builder::put);
		return builder;
	}

	public int getEnchantLevel(Enchantment ench) {
		return enchants.getOrDefault(ench, 0);
	}

	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<>(enchants);
	}

	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		if (!ignoreLevelRestriction && (level < ench.getStartLevel() || level > ench.getMaxLevel())) {
			return false;
		}
		return !Integer.valueOf(level).equals(enchants.put(ench, level));
	}

	public boolean removeEnchant(Enchantment ench) {
		return enchants.remove(ench) != null;
	}

	public void addItemFlags(ItemFlag... itemFlags) {
		flags.addAll(java.util.Arrays.asList(itemFlags));
	}

	public void removeItemFlags(ItemFlag... itemFlags) {
		flags.removeAll(java.util.Arrays.asList(itemFlags));
	}

	public java.util.Set<ItemFlag> getItemFlags() {
		return java.util.EnumSet.copyOf(flags);
	}

	public boolean hasCustomModelData() {
		return customModelData != null;
	}

	public int getCustomModelData() {
		if (customModelData == null) {
			throw new IllegalStateException("No custom model data");
		}
		return customModelData;
	}

	public void setCustomModelData(Integer data) {
		this.customModelData = data;
	}

	public boolean isUnbreakable() {
		return unbreakable;
	}

	public void setUnbreakable(boolean unbreakable) {
		this.unbreakable = unbreakable;
	}

	@Override
	public boolean hasDamage() {
		return damage > 0;
	}

	@Override
	public int getDamage() {
		return damage;
	}

	@Override
	public void setDamage(int damage) {
		this.damage = damage;
	}

	public PersistentDataContainer getPersistentDataContainer() {
		return data;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public String getDisplayName() {
		return displayName == null ? "" : displayName;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.lore = lore == null ? null : new ArrayList<>(lore);
			copy.enchants = new LinkedHashMap<>(enchants);
			copy.flags = java.util.EnumSet.noneOf(ItemFlag.class);
			copy.flags.addAll(flags);
			copy.data = data.copy();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		ItemMeta o = (ItemMeta) obj;
		return Objects.equals(displayName, o.displayName) && Objects.equals(lore, o.lore) && enchants.equals(o.enchants)
				&& flags.equals(o.flags) && Objects.equals(customModelData, o.customModelData) && unbreakable == o.unbreakable
				&& damage == o.damage && data.equals(o.data);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore, enchants, flags, customModelData, unbreakable, damage, data);
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> data = new LinkedHashMap<>();
		if (displayName != null) {
			data.put("display-name", displayName);
		}
		if (lore != null) {
			data.put("lore", new ArrayList<>(lore));
		}
		if (!enchants.isEmpty()) {
			Map<String, Object> levels = new LinkedHashMap<>();
			enchants.forEach((e, level) -> levels.put(e.getName(), level));
			data.put("enchants", levels);
		}
		if (!flags.isEmpty()) {
			data.put("ItemFlags", flags.stream().map(ItemFlag::name).toList());
		}
		if (unbreakable) {
			data.put("Unbreakable", true);
		}
		if (customModelData != null) {
			data.put("custom-model-data", customModelData);
		}
		if (damage != 0) {
			data.put("Damage", damage);
		}
		if (!this.data.isEmpty()) {
			data.put("PublicBukkitValues", this.data.toMap());
		}
		return data;
	}

	protected void fill(Map<String, Object> args) {
		displayName = args.get("display-name") == null ? null : args.get("display-name").toString();
		lore = args.get("lore") instanceof List ? new ArrayList<>(((List<?>) args.get("lore")).stream().map(String::valueOf).toList()) : null;
		if (args.get("enchants") instanceof Map) {
			((Map<?, ?>) args.get("enchants")).forEach((name, level) -> {
				Enchantment e = Enchantment.getByName(String.valueOf(name));
				if (e != null && level instanceof Number) {
					enchants.put(e, ((Number) level).intValue());
				}
			});
		}
		if (args.get("ItemFlags") instanceof List) {
			((List<?>) args.get("ItemFlags")).forEach(flag -> flags.add(ItemFlag.valueOf(String.valueOf(flag))));
		}
		unbreakable = Boolean.TRUE.equals(args.get("Unbreakable"));
		customModelData = args.get("custom-model-data") instanceof Number ? ((Number) args.get("custom-model-data")).intValue() : null;
		damage = args.get("Damage") instanceof Number ? ((Number) args.get("Damage")).intValue() : 0;
		if (args.get("PublicBukkitValues") instanceof Map) {
			data = PersistentDataContainer.fromMap((Map<?, ?>) args.get("PublicBukkitValues"));
		}
	}

	public static ItemMeta deserialize(Map<String, Object> args) {
		ItemMeta meta = new ItemMeta();
		meta.fill(args);
		return meta;
	}
}
