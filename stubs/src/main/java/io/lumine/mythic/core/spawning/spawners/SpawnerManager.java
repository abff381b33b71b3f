// Stand-in for MythicMobs' spawner manager (io.lumine.mythic.core.spawning.spawners.SpawnerManager): spawners by
// name, each one a mob type at a place; activating a spawner spawns its mob through the mob manager.
package io.lumine.mythic.core.spawning.spawners;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

import io.lumine.mythic.bukkit.MythicBukkit;

public class SpawnerManager {
	private final Map<String, Location> locations = new ConcurrentHashMap<>();
	private final Map<String, String> types = new ConcurrentHashMap<>();

	public void createSpawner(String name, Location location, String mobType) {
		locations.put(name, location.clone());
		types.put(name, mobType);
	}

	public boolean hasSpawner(String name) {
		return locations.containsKey(name);
	}

	public Entity activateSpawner(String name) {
		return locations.containsKey(name) ? MythicBukkit.inst().getMobManager().spawnMob(types.get(name), locations.get(name)) : null;
	}

	public void removeSpawner(String name) {
		locations.remove(name);
		types.remove(name);
	}
}
