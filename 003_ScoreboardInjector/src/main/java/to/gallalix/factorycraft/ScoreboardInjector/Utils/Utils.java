package to.gallalix.factorycraft.ScoreboardInjector.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Objective;

import to.gallalix.factorycraft.ScoreboardInjector.Main;

public class Utils {
	static Plugin plugin = Main.instance;
	public static YamlConfiguration config = (YamlConfiguration) plugin.getConfig();
	
	// Return the prefix with replaced color codes.
	public static String getPrefix() {
		String prefix = config.getString("ScoreboardInjector.Prefix");
        prefix = ChatColor.translateAlternateColorCodes('&', prefix);
        return prefix;
	}
	
	// Return the detector list.
	public static List<String> getDetectorList() {
		List<String> list = new ArrayList<String>();
		ConfigurationSection detectors = config.getConfigurationSection("ScoreboardInjector.Detector");
		for (String detector:detectors.getKeys(false)) {
			list.add(detector);
		}
		return list;
	}
	
	// Return the uncolored detector text.
	public static List<String> getDetectorText(String name) {
		return config.getStringList("ScoreboardInjector.Detector." + name + ".String");
	}
	
	// Return whether the detector enables the scoreboard text change action.
	public static boolean isScoreboardTextChangeEnabled(String name) {
		return config.getBoolean("ScoreboardInjector.Detector." + name + ".Action.ScoreboardTextChange.Enabled");
	}
	
	// Return the scoreboard title with replaced color codes.
	public static String getScoreboardTextChangeTitle(String name) {
		String title = config.getString("ScoreboardInjector.Detector." + name + ".Action.ScoreboardTextChange.Title");
		title = ChatColor.translateAlternateColorCodes('&', title);
		return title;
	}
	
	// Return the scoreboard text change lines with replaced color codes.
	public static List<String> getScoreboardTextChangeText(String name) {
		List<String> textUncolored = config.getStringList("ScoreboardInjector.Detector." + name + ".Action.ScoreboardTextChange.Text");
		List<String> textColored = new ArrayList<String>();
		for (String text:textUncolored) {
			textColored.add(ChatColor.translateAlternateColorCodes('&', text));
		}
		return textColored;
	}
	
	// Return whether the detector enables template load.
	public static boolean isScoreboardTemplateLoadEnabled(String name) {
		return config.getBoolean("ScoreboardInjector.Detector." + name + ".Action.ScoreboardTemplateLoad.Enabled");
	}
	
	// Return the template to load for the detector.
	public static String getScoreboardTemplateLoad(String name) {
		return config.getString("ScoreboardInjector.Detector." + name + ".Action.ScoreboardTemplateLoad.Template");
	}
	
	// Store the objective in the config and save it to the config file.
	public static void saveScoreboard(Player player, Objective objective) {
		config.set("123", objective);
		try {
			config.save(Main.configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
