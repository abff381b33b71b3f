/*
 * Starts the plugin: stores the instance statically for other classes, writes the bundled config
 * if none exists, registers the click and damage listeners and binds the CombinedHit command to
 * its executor.
 */
package to.gallalix.factorycraft.CombinationHits;

import org.bukkit.plugin.java.JavaPlugin;

import to.gallalix.factorycraft.CombinationHits.Commands.Commands;
import to.gallalix.factorycraft.CombinationHits.Events.ClickHandler;
import to.gallalix.factorycraft.CombinationHits.Events.DamageHandler;

public class Main extends JavaPlugin {
	public static Main instance;

	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(new ClickHandler(), this);
		getServer().getPluginManager().registerEvents(new DamageHandler(), this);
		getCommand("CombinedHit").setExecutor(new Commands());
	}
}
