// Stand-in for MythicMobs' mob manager (io.lumine.mythic.core.mobs.MobManager): a mob type spawns as a zombie named
// after the type, and the manager remembers which entity is which type.
package io.lumine.mythic.core.mobs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class MobManager {
	private final Map<Entity, String> active = new ConcurrentHashMap<>();

	public Entity spawnMob(String type, Location location) {
		Entity entity = location.getWorld().spawnEntity(location, EntityType.ZOMBIE);
		entity.setCustomName(type);
		entity.setCustomNameVisible(true);
		active.put(entity, type);
		return entity;
	}

	/** A mob type by its name; the stand-in knows every name, with no display name unless one was given by register. */
	public java.util.Optional<io.lumine.mythic.api.mobs.MythicMob> getMythicMob(String type) {
		return java.util.Optional.of(types.getOrDefault(type, new io.lumine.mythic.api.mobs.MythicMob(type, null)));
	}

	private final Map<String, io.lumine.mythic.api.mobs.MythicMob> types = new ConcurrentHashMap<>();

	/** The stand-in's own way to give a mob type its display name. */
	public void register(String type, String displayName) {
		types.put(type, new io.lumine.mythic.api.mobs.MythicMob(type, displayName));
	}

	/** The type of a mob this manager spawned, or null. */
	public String getMythicMobType(Entity entity) {
		return active.get(entity);
	}
}
