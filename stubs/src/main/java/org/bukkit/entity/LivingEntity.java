// Stand-in for the game server's API (org.bukkit.entity.LivingEntity): an entity with health that can die; a player is
// shown what hurts them, sets them on fire or gives them a potion effect ("[NAME hurt]", "[NAME on fire]", "[NAME potion]").
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class LivingEntity extends Entity implements ProjectileSource {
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

	/** Takes health away; a player is shown it as "[NAME hurt] amount (health left)". */
	public void damage(double amount) {
		health = Math.max(0, health - amount);
		if (this instanceof Player) {
			getServer().print(getName() + " hurt", amount + " (health " + health + ")");
		}
	}

	private int fireTicks;

	/** Sets on fire for that many ticks; a player is shown it as "[NAME on fire] ticks". */
	public void setFireTicks(int ticks) {
		fireTicks = ticks;
		if (this instanceof Player && ticks > 0) {
			getServer().print(getName() + " on fire", ticks + " ticks");
		}
	}

	public int getFireTicks() {
		return fireTicks;
	}

	private final java.util.Map<org.bukkit.potion.PotionEffectType, org.bukkit.potion.PotionEffect> effects = new java.util.LinkedHashMap<>();

	public boolean addPotionEffect(org.bukkit.potion.PotionEffect effect) {
		effects.put(effect.getType(), effect);
		if (this instanceof Player) {
			getServer().print(getName() + " potion", effect.getType().getName() + " " + effect.getDuration() + " " + effect.getAmplifier());
		}
		return true;
	}

	public void removePotionEffect(org.bukkit.potion.PotionEffectType type) {
		effects.remove(type);
	}

	public java.util.Collection<org.bukkit.potion.PotionEffect> getActivePotionEffects() {
		return new java.util.ArrayList<>(effects.values());
	}
}
