/*
 * Serves as the plugin entry point. On enable it registers five event listeners, loads the
 * language file, detects HolographicDisplays and Vault, writes a default config.yml when none
 * exists, binds the LootBox command to Commands, loads disguises and, only when
 * HolographicDisplays is enabled, loads holograms. Without Vault the plugin disables itself and
 * returns before the config, command and box setup. Static fields share the instance, the feature
 * flags and the language data with other classes, and getInstance returns null after onDisable.
 */
package to.gallalix.factorycraft.LootBox;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import to.gallalix.factorycraft.LootBox.Commands.Commands;
import to.gallalix.factorycraft.LootBox.Events.ConfirmHandler;
import to.gallalix.factorycraft.LootBox.Events.IllegalClickHandler;
import to.gallalix.factorycraft.LootBox.Events.PlacementHandler;
import to.gallalix.factorycraft.LootBox.Events.PurchaseGuiHandler;
import to.gallalix.factorycraft.LootBox.Events.UnboxHandler;
import to.gallalix.factorycraft.LootBox.Utils.BoxUtils;
import to.gallalix.factorycraft.LootBox.Utils.Lang;
import to.gallalix.factorycraft.LootBox.Utils.Utils;

public class Main extends JavaPlugin {

	/**
	 * Set first in onEnable so objects built during startup, such as Commands, can read it through
	 * getInstance.
	 */
	private static Main instance;
	public static boolean useHolographicDisplays;
	public static boolean useVault;
	public static File configFile;
	public static YamlConfiguration LANG;
	public static File LANG_FILE;
	@Override
	public void onEnable() {
		instance = this;
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new PurchaseGuiHandler(), this);
		pm.registerEvents(new ConfirmHandler(), this);
		pm.registerEvents(new PlacementHandler(), this);
		pm.registerEvents(new UnboxHandler(), this);
		pm.registerEvents(new IllegalClickHandler(), this);
		// Language data is loaded before the first Lang.PREFIX message below.
		loadLang();
		useHolographicDisplays = pm.isPluginEnabled("HolographicDisplays");
		if (!useHolographicDisplays) {
			getServer().getConsoleSender().sendMessage(Lang.PREFIX.toString()+ChatColor.GOLD+"HolographicDisplays not found. I'm not going to load Hologram stuff.");
		}
		useVault = pm.isPluginEnabled("Vault");
		if (!useVault) {
			getServer().getConsoleSender().sendMessage(Lang.PREFIX.toString()+ChatColor.GOLD+"Vault not found. This plugin will not be loaded.");
			// Disabling is followed by return, so the config, the command executor, disguises and
			// holograms are never set up.
			setEnabled(false);
			return;
		}
		else {
			VaultHook.HookIntoVault();
		}
		configFile = new File(getDataFolder(),"config.yml");
		// Defaults are written only when config.yml is missing; an existing file is left
		// untouched.
		if (!configFile.exists()) {
			getServer().getConsoleSender().sendMessage(Lang.PREFIX.toString()+ChatColor.RED+"Configuration not found. Generating the default one.");
			getConfig().options().copyDefaults(true);
			saveConfig();
		}
		getCommand("LootBox").setExecutor(new Commands());
		BoxUtils.loadDisguise();
		if (useHolographicDisplays) {
			BoxUtils.loadHolograms();
		}
	}
	
	@Override
	public void onDisable() {
		instance = null;
	}
	
	
	public static Plugin getInstance() {
		return instance;
	}
	
	public YamlConfiguration getLang() {
		return LANG;
	}

	public File getLangFile() {
		return LANG_FILE;
	}
	/**
	 * Picks lang_<code>.yml in the data folder using the code from Utils.getLang, then makes it
	 * the active Lang source and stores it in LANG and LANG_FILE.
	 */
	public void loadLang() {
		String userlang = Utils.getLang();
		File lang = new File(getDataFolder(), "lang_"+userlang+".yml");

		if (!lang.exists()) {
		    try {
		    	getServer().getConsoleSender().sendMessage("[LootBox] Default lang_"+userlang+".yml not found. Creating a new one.");
		        getDataFolder().mkdir();
		        // The new file starts empty; if a bundled resource of the same name exists, its
		        // contents are saved over it and used directly, returning before the
		        // default-filling step.
		        lang.createNewFile();
		        InputStream defConfigStream = this.getResource("lang_"+userlang+".yml");
		        if (defConfigStream != null) {
		        	YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream, StandardCharsets.UTF_8));
		            defConfig.save(lang);
		            Lang.setFile(defConfig);
		            return;
		        }
		    } catch(IOException e) {
		        e.printStackTrace();
		        getServer().getConsoleSender().sendMessage("[LootBox] Couldn't create language file.");
		        getServer().getConsoleSender().sendMessage("[LootBox] This is a fatal error. Now disabling");
		        // After an IO failure the plugin is disabled, but the method carries on below with
		        // the file as it is.
		        this.setEnabled(false);
		    }
		} 
		YamlConfiguration conf = YamlConfiguration.loadConfiguration(lang);
		// Any key missing from the file is set to its Lang default, and values already present are
		// kept.
		for (Lang item:Lang.values()) {
		    if (conf.getString(item.getPath()) == null) {
		        conf.set(item.getPath(), item.getDefault());
		    }
		}
        Lang.setFile(conf);
        LANG = conf;
        LANG_FILE = lang;
        // Saving writes the filled-in keys back, so the file on disk gains every missing entry.
        try {
			conf.save(getLangFile());
		} catch (IOException e) {
			getServer().getConsoleSender().sendMessage("[LootBox] Failed to save lang.yml.");
			getServer().getConsoleSender().sendMessage("[LootBox] Report this stack trace to plugin-dev.");
			e.printStackTrace();
		}
	}
}
