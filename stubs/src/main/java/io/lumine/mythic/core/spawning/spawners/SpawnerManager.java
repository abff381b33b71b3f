// Stand-in for MythicMobs' spawner manager (io.lumine.mythic.core.spawning.spawners.SpawnerManager): spawners by
// name, each one a mob type at a place (and the MythicSpawner objects made with it); activating a spawner spawns its mob through the mob manager.
package io.lumine.mythic.core.spawning.spawners;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

import io.lumine.mythic.bukkit.MythicBukkit;

public class SpawnerManager {
	private final Map<String, Location> locations = new ConcurrentHashMap<>();
	private final Map<String, String> types = new ConcurrentHashMap<>();
	private final Map<String, MythicSpawner> spawners = new LinkedHashMap<>();

	public void createSpawner(String name, Location location, String mobType) {
		locations.put(name, location.clone());
		types.put(name, mobType);
		new MythicSpawner(this, null, name);
	}

	public Entity activateSpawner(String name) {
		return locations.containsKey(name) ? MythicBukkit.inst().getMobManager().spawnMob(types.get(name), locations.get(name)).getEntity().getBukkitEntity() : null;
	}

	public void removeSpawner(String name) {
		locations.remove(name);
		types.remove(name);
		spawners.remove(name);
	}

	/** A spawner made with this manager (MythicSpawner's constructor) joins its spawners under its name. */
	void addSpawner(MythicSpawner spawner) {
		spawners.put(spawner.getName(), spawner);
	}

	/** Every spawner, in the order they were made. */
	public List<MythicSpawner> getSpawners() {
		return new ArrayList<>(spawners.values());
	}
}
