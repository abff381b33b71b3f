// Stand-in for the game server's API (org.bukkit.entity.EntityType).
package org.bukkit.entity;

/**
 * Only twelve types exist here, unlike Bukkit's full list of game entities.
 */
public enum EntityType {
	PLAYER(Player.class, true), ARMOR_STAND(ArmorStand.class, true), ZOMBIE(LivingEntity.class, true),
	SKELETON(LivingEntity.class, true), PIG(LivingEntity.class, true), COW(LivingEntity.class, true),
	VILLAGER(LivingEntity.class, true), SHEEP(LivingEntity.class, true), ARROW(Entity.class, false),
	DROPPED_ITEM(Entity.class, false), FALLING_BLOCK(FallingBlock.class, false), FIREWORK(Firework.class, false);

	private final Class<? extends Entity> clazz;
	private final boolean alive;

	EntityType(Class<? extends Entity> clazz, boolean alive) {
		this.clazz = clazz;
		this.alive = alive;
	}

	public Class<? extends Entity> getEntityClass() {
		return clazz;
	}

	public boolean isAlive() {
		return alive;
	}
}
