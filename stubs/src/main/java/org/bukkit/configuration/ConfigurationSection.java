// Stand-in for the game server's configuration API (org.bukkit.configuration.ConfigurationSection).
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes values by path in a configuration tree; getItemStack gives null unless the
 * stored value is an ItemStack.
 */
public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);

	Map<String, Object> getValues(boolean deep);

	boolean contains(String path);

	Object get(String path);

	Object get(String path, Object def);

	void set(String path, Object value);

	ConfigurationSection createSection(String path);

	ConfigurationSection createSection(String path, Map<?, ?> map);

	String getString(String path);

	String getString(String path, String def);

	int getInt(String path);

	int getInt(String path, int def);

	boolean isInt(String path);

	boolean getBoolean(String path);

	boolean isBoolean(String path);

	boolean getBoolean(String path, boolean def);

	double getDouble(String path);

	double getDouble(String path, double def);

	long getLong(String path);

	long getLong(String path, long def);

	List<?> getList(String path);

	List<String> getStringList(String path);

	List<Integer> getIntegerList(String path);

	boolean isList(String path);

	ConfigurationSection getConfigurationSection(String path);

	default org.bukkit.inventory.ItemStack getItemStack(String path) {
		Object value = get(path);
		return value instanceof org.bukkit.inventory.ItemStack ? (org.bukkit.inventory.ItemStack) value : null;
	}

	boolean isConfigurationSection(String path);
}
