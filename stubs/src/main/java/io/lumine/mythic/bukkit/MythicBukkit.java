// Stand-in for the MythicMobs plug-in's main class (io.lumine.mythic.bukkit.MythicBukkit): its item manager.
package io.lumine.mythic.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

import io.lumine.mythic.core.items.ItemManager;
import io.lumine.mythic.core.mobs.MobManager;
import io.lumine.mythic.core.spawning.spawners.SpawnerManager;

/**
 * Its managers start empty and load no configuration, unlike MythicMobs, which reads its files.
 */
public class MythicBukkit extends JavaPlugin {
	private static MythicBukkit instance;
	private final ItemManager itemManager = new ItemManager();

	public MythicBukkit() {
		instance = this;
	}

	public static MythicBukkit inst() {
		return instance;
	}

	private final MobManager mobManager = new MobManager();
	private final SpawnerManager spawnerManager = new SpawnerManager();

	public MobManager getMobManager() {
		return mobManager;
	}

	public SpawnerManager getSpawnerManager() {
		return spawnerManager;
	}

	public ItemManager getItemManager() {
		return itemManager;
	}
}
