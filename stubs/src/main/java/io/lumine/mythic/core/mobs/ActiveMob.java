// Stand-in for MythicMobs' living mob (io.lumine.mythic.core.mobs.ActiveMob): a spawned entity, its mob type and level.
package io.lumine.mythic.core.mobs;

import org.bukkit.entity.Entity;

import io.lumine.mythic.api.adapters.AbstractEntity;

public class ActiveMob {
	private final Entity entity;
	private final String mobType;
	private final double level;

	ActiveMob(Entity entity, String mobType, double level) {
		this.entity = entity;
		this.mobType = mobType;
		this.level = level;
	}

	public AbstractEntity getEntity() {
		return () -> entity;
	}

	public String getMobType() {
		return mobType;
	}

	public double getLevel() {
		return level;
	}
}
