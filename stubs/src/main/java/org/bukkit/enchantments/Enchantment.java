// Stand-in for the game server's API (org.bukkit.enchantments.Enchantment): the enchantments by their API name, with
// their key (minecraft:sharpness) and highest level.
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * Only these fourteen enchantments exist here, so values, getByName and getByKey know no others,
 * unlike Bukkit, which registers every enchantment of the game.
 */
public class Enchantment {
	private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL", "protection", 4);
	public static final Enchantment PROTECTION_FIRE = new Enchantment("PROTECTION_FIRE", "fire_protection", 4);
	public static final Enchantment THORNS = new Enchantment("THORNS", "thorns", 3);
	public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL", "sharpness", 5);
	public static final Enchantment KNOCKBACK = new Enchantment("KNOCKBACK", "knockback", 2);
	public static final Enchantment FIRE_ASPECT = new Enchantment("FIRE_ASPECT", "fire_aspect", 2);
	public static final Enchantment LOOT_BONUS_MOBS = new Enchantment("LOOT_BONUS_MOBS", "looting", 3);
	public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED", "efficiency", 5);
	public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH", "silk_touch", 1);
	public static final Enchantment DURABILITY = new Enchantment("DURABILITY", "unbreaking", 3);
	public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment("LOOT_BONUS_BLOCKS", "fortune", 3);
	public static final Enchantment ARROW_DAMAGE = new Enchantment("ARROW_DAMAGE", "power", 5);
	public static final Enchantment ARROW_INFINITE = new Enchantment("ARROW_INFINITE", "infinity", 1);
	public static final Enchantment MENDING = new Enchantment("MENDING", "mending", 1);

	private final String name;
	private final NamespacedKey key;
	private final int maxLevel;

	private Enchantment(String name, String key, int maxLevel) {
		this.name = name;
		this.key = NamespacedKey.minecraft(key);
		this.maxLevel = maxLevel;
		BY_NAME.put(name, this);
	}

	public String getName() {
		return name;
	}

	public NamespacedKey getKey() {
		return key;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public int getStartLevel() {
		return 1;
	}

	public static Enchantment getByName(String name) {
		return name == null ? null : BY_NAME.get(name);
	}

	public static Enchantment getByKey(NamespacedKey key) {
		for (Enchantment e : BY_NAME.values()) {
			if (e.key.equals(key)) {
				return e;
			}
		}
		return null;
	}

	public static Enchantment[] values() {
		List<Enchantment> all = new ArrayList<>(BY_NAME.values());
		return all.toArray(new Enchantment[0]);
	}

	@Override
	public String toString() {
		return "Enchantment[" + key + ", " + name + "]";
	}
}
