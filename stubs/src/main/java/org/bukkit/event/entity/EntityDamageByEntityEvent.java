// Stand-in for the game server's API (org.bukkit.event.entity.EntityDamageByEntityEvent).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Keeps no damage cause, unlike Bukkit's event.
 */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
	private final Entity damager;

	public EntityDamageByEntityEvent(Entity damager, Entity damagee, double damage) {
		super(damagee, damage);
		this.damager = damager;
	}

	public Entity getDamager() {
		return damager;
	}
}
