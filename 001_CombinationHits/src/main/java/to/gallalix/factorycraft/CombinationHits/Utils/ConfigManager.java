/*
 * Reads plugin settings under the CombinationHits root of the Bukkit config, writing the bundled
 * config.yml to the data folder when none exists. Skills live under CombinationHits.Hits, one
 * child key per skill holding named values, and lookups scan those keys by name or by value.
 * Setting getters check the file and its defaults first, then read the shared static file field,
 * which other methods reassign from plugin.getConfig().
 */
package to.gallalix.factorycraft.CombinationHits.Utils;

import java.io.File;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.CombinationHits.Main;

public class ConfigManager {
	/**
	 * Set from Main.instance when the class loads, so Main.instance must be assigned before any
	 * member here is first used.
	 */
	private static Plugin plugin = Main.instance;

	/**
	 * Shared config handle; getters read it as last assigned, and several methods refresh it
	 * before reading.
	 */
	static FileConfiguration file = plugin.getConfig();

	/**
	 * Returns false, after writing the bundled config.yml into the data folder, only when no
	 * config.yml exists there; an existing file returns true untouched.
	 */
	public static boolean configFileExist() {
		File configFile = new File(plugin.getDataFolder(), "config.yml");
		if (!configFile.exists()) {
			plugin.getConfig().options().copyDefaults(true);
			plugin.saveDefaultConfig();

			return false;
		}

		return true;
	}

	/**
	 * Counts the config as empty when no value exists at the CombinationHits root, writes the
	 * defaults in that case and returns true.
	 */
	public static boolean configFileEmpty() {
		file = plugin.getConfig();

		if (file.getString("CombinationHits") == null) {
			plugin.getConfig().options().copyDefaults(true);
			plugin.saveDefaultConfig();
			return true;
		}
		return false;
	}

	public static boolean isConfigFileValid() {
		file = plugin.getConfig();
		if (!file.contains("CombinationHits")) {
			return false;
		}

		return true;
	}

	/**
	 * Matches skills against the direct child keys of Hits, so skills "Fire" with valueType "Lore"
	 * reads CombinationHits.Hits.Fire.Lore; an unknown or null name gives null.
	 */
	public static String getValueBySkills(String skills, String valueType) {
		file = plugin.getConfig();
		ConfigurationSection configSection = file.getConfigurationSection("CombinationHits.Hits");

		for (String key : configSection.getKeys(false)) {

			if (key.equals(skills)) {
				return file.getString("CombinationHits.Hits." + skills + "." + valueType);
			}
		}

		return null;
	}

	/**
	 * Returns the first Hits key, in getKeys order, whose valueType entry equals keyValue, or
	 * null; keyValue must be non-null because equals is called on it.
	 */
	public static String getSkillsByValue(String keyValue, String valueType) {
		file = plugin.getConfig();
		ConfigurationSection configSection = file.getConfigurationSection("CombinationHits.Hits");

		for (String key : configSection.getKeys(false)) {

			if (keyValue.equals(file.getString("CombinationHits.Hits." + key + "." + valueType))) {
				return key;
			}
		}

		return null;
	}

	/**
	 * If no skill matches keyValue, the null name makes the second lookup return null as well.
	 */
	public static String getValueByValue(String keyValue, String valueType, String returnValueType) {
		String skills = getSkillsByValue(keyValue, valueType);
		return getValueBySkills(skills, returnValueType);
	}

	/**
	 * Reads the cached file without refreshing it.
	 */
	public static int getSkillsCount() {
		ConfigurationSection configSection = file.getConfigurationSection("CombinationHits.Hits");
		int count = 0;
		for (@SuppressWarnings("unused")
		String key : configSection.getKeys(false)) {
			count++;
		}
		return count;
	}

	/**
	 * Each getter below follows this pattern, and text values pass through getText so '&' codes
	 * become colors.
	 */
	public static String getPluginPrefix() {
		if (!configFileExist()) {
			configFileEmpty();
		}
		return Utils.getText(file.getString("CombinationHits.prefix"));
	}

	public static double getCooldownTime() {
		if (!configFileExist()) {
			configFileEmpty();
		}
		return file.getDouble("CombinationHits.cooldown-time");
	}

	public static int getCooldownPerLevel() {
		if (!configFileExist()) {
			configFileEmpty();
		}
		return file.getInt("CombinationHits.cooldown-per-level");
	}

	public static double getCooldownDeduction() {
		if (!configFileExist()) {
			configFileEmpty();
		}
		return file.getDouble("CombinationHits.cooldown-deduction");
	}

	public static int getCooldownMaxLevel() {
		if (!configFileExist()) {
			configFileEmpty();
		}
		return file.getInt("CombinationHits.cooldown-max-level");
	}

	public static String getActionBarLeftClick() {
		if (!configFileExist()) {
			configFileEmpty();
		}
		return Utils.getText(file.getString("CombinationHits.action-bar-left-click"));
	}

	public static String getActionBarRightClick() {
		if (!configFileExist()) {
			configFileEmpty();
		}
		return Utils.getText(file.getString("CombinationHits.action-bar-right-click"));
	}

	public static String getActionBarCooldownMessage() {
		if (!configFileExist()) {
			configFileEmpty();
		}
		return Utils.getText(file.getString("CombinationHits.in-cooldown-message"));
	}

	public static String getActionBarCooldownCompleteMessage() {
		if (!configFileExist()) {
			configFileEmpty();
		}
		return Utils.getText(file.getString("CombinationHits.cooldown-complete-message"));
	}

	public static String getCombinationClearMessage() {
		if (!configFileExist()) {
			configFileEmpty();
		}
		return Utils.getText(file.getString("CombinationHits.combination-clear-message"));
	}

	public static long getCombinationExpireTime() {
		if (!configFileExist()) {
			configFileEmpty();
		}
		return file.getLong("CombinationHits.combination-expire-time");
	}

	public static String getPermissionNode() {
		if (!configFileExist()) {
			configFileEmpty();
		}
		return file.getString("CombinationHits.permission-node");
	}

	public static String getPermissionMessage() {
		if (!configFileExist()) {
			configFileEmpty();
		}
		return file.getString("CombinationHits.permission-message");
	}
}
