// Stand-in for the game server's arrow (org.bukkit.entity.Arrow): shot from a place in a direction at a speed (blocks
// a tick, no gravity), it flies on each tick and hits the first living entity whose body it passes through: the damage,
// its fire ticks and its potion effects; it is gone after the hit or 100 ticks.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class Arrow extends Entity {
	private final Vector direction;
	private final double speed;
	private double damage = 2;
	private int fireTicks;
	private final List<PotionEffect> effects = new ArrayList<>();
	private int age;

	public Arrow(Location location, Vector direction, double speed) {
		super(location, EntityType.ARROW);
		this.direction = new Vector(direction.getX(), direction.getY(), direction.getZ()).normalize();
		this.speed = speed;
	}

	public void setDamage(double damage) {
		this.damage = damage;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	public boolean addCustomEffect(PotionEffect effect, boolean override) {
		effects.add(effect);
		return true;
	}

	/** One tick of flight (the server calls it); false once the arrow is gone. */
	public boolean fly() {
		if (isDead()) {
			return false;
		}
		Location at = getLocation();
		try {
			return step(at);
		} finally {
			if (!isDead()) {
				teleport(at);
			}
		}
	}

	private boolean step(Location at) {
		int steps = Math.max(1, (int) Math.ceil(speed * 4));
		for (int s = 0; s < steps; s++) {
			at.setX(at.getX() + direction.getX() * speed / steps);
			at.setY(at.getY() + direction.getY() * speed / steps);
			at.setZ(at.getZ() + direction.getZ() * speed / steps);
			for (Entity e : new ArrayList<>(getWorld().getEntities())) {
				if (e instanceof LivingEntity && !e.isDead() && hits(e.getLocation(), at)) {
					hit((LivingEntity) e);
					return false;
				}
			}
		}
		if (++age >= 100) {
			remove();
			return false;
		}
		return true;
	}

	private static boolean hits(Location body, Location at) {
		return Math.abs(body.getX() - at.getX()) <= 0.5 && Math.abs(body.getZ() - at.getZ()) <= 0.5 && at.getY() >= body.getY()
				&& at.getY() <= body.getY() + 1.8;
	}

	private void hit(LivingEntity target) {
		target.damage(damage);
		if (fireTicks > 0) {
			target.setFireTicks(fireTicks);
		}
		effects.forEach(target::addPotionEffect);
		remove();
	}
}
