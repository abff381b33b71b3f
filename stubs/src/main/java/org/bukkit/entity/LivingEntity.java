// Stand-in for the game server's API (org.bukkit.entity.LivingEntity): an entity with health that can die.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
	private double health = 20;

	public LivingEntity(Location location, EntityType type) {
		super(location, type);
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	private final java.util.Map<org.bukkit.potion.PotionEffectType, org.bukkit.potion.PotionEffect> effects = new java.util.LinkedHashMap<>();

	public boolean addPotionEffect(org.bukkit.potion.PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(org.bukkit.potion.PotionEffectType type) {
		effects.remove(type);
	}

	public java.util.Collection<org.bukkit.potion.PotionEffect> getActivePotionEffects() {
		return new java.util.ArrayList<>(effects.values());
	}
}
