// Stand-in for MythicMobs' mob manager (io.lumine.mythic.core.mobs.MobManager): a mob type spawns as a zombie named
// after the type, and the manager remembers which entity is which active mob.
package io.lumine.mythic.core.mobs;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

import io.lumine.mythic.api.mobs.MythicMob;

public class MobManager {
	private final Map<UUID, ActiveMob> active = new ConcurrentHashMap<>();

	/** Spawned without a level, a mob is of level 1. */
	public ActiveMob spawnMob(String mobName, Location location) {
		Entity entity = location.getWorld().spawnEntity(location, EntityType.ZOMBIE);
		entity.setCustomName(mobName);
		entity.setCustomNameVisible(true);
		ActiveMob mob = new ActiveMob(entity, mobName, 1);
		active.put(entity.getUniqueId(), mob);
		return mob;
	}

	/** The active mob of a spawned entity, or none. */
	public Optional<ActiveMob> getActiveMob(UUID uuid) {
		return Optional.ofNullable(active.get(uuid));
	}

	/** A mob type by its name; the stand-in knows every name, with no display name. */
	public Optional<MythicMob> getMythicMob(String type) {
		return Optional.of(new MythicMob(type, null));
	}
}
