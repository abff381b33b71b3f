// Stand-in for MythicMobs' living mob (io.lumine.mythic.core.mobs.ActiveMob): a spawned entity and its mob type.
package io.lumine.mythic.core.mobs;

import org.bukkit.entity.Entity;

import io.lumine.mythic.api.adapters.AbstractEntity;

public class ActiveMob {
	private final Entity entity;
	private final String mobType;

	ActiveMob(Entity entity, String mobType) {
		this.entity = entity;
		this.mobType = mobType;
	}

	public AbstractEntity getEntity() {
		return () -> entity;
	}

	public String getMobType() {
		return mobType;
	}
}
