/*
 * Starts the plugin: stores the instance and the config file path in static fields, writes the
 * default config if absent, binds the ScoreboardInjector command and turns on the packet listener.
 */
package to.gallalix.factorycraft.ScoreboardInjector;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

import to.gallalix.factorycraft.ScoreboardInjector.Commands.Commands;
import to.gallalix.factorycraft.ScoreboardInjector.Protocolib.PacketListener;

public class Main extends JavaPlugin {
	public static Main instance;
	public static File configFile;

	public static Main getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		instance = this;
		configFile = new File(getDataFolder(), "config.yml");
		saveDefaultConfig();
		getCommand("ScoreboardInjector").setExecutor(new Commands());
		PacketListener.enableListener();
	}
}
