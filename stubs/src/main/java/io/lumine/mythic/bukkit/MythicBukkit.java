// Stand-in for the MythicMobs plug-in's main class (io.lumine.mythic.bukkit.MythicBukkit): its item manager.
package io.lumine.mythic.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

import io.lumine.mythic.core.items.ItemManager;

public class MythicBukkit extends JavaPlugin {
	private static MythicBukkit instance;
	private final ItemManager itemManager = new ItemManager();

	public MythicBukkit() {
		instance = this;
	}

	public static MythicBukkit inst() {
		return instance;
	}

	public ItemManager getItemManager() {
		return itemManager;
	}
}
