// Stand-in for the game server's firework (org.bukkit.entity.Firework): it rises straight up at the speed of its
// velocity, or, shot at an angle, flies along its velocity; after 20 ticks it bursts: it is gone and the world shows one
// FIREWORKS_SPARK particle per effect of its meta.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.util.Vector;

public class Firework extends Entity {
	private FireworkMeta meta = new FireworkMeta();
	private boolean shotAtAngle;
	private int age;

	public Firework(Location location) {
		super(location, EntityType.FIREWORK);
	}

	public FireworkMeta getFireworkMeta() {
		return meta.clone();
	}

	public void setFireworkMeta(FireworkMeta meta) {
		this.meta = meta.clone();
	}

	public boolean isShotAtAngle() {
		return shotAtAngle;
	}

	public void setShotAtAngle(boolean shotAtAngle) {
		this.shotAtAngle = shotAtAngle;
	}

	/** One tick of flight (the server calls it); false once it has burst. */
	public boolean fly() {
		if (isDead()) {
			return false;
		}
		Vector v = getVelocity();
		Location at = getLocation();
		if (shotAtAngle) {
			at.add(v.getX(), v.getY(), v.getZ());
		} else {
			at.add(0, v.length(), 0);
		}
		teleport(at);
		if (++age >= 20) {
			getWorld().spawnParticle(Particle.FIREWORKS_SPARK, at, meta.getEffects().size(), 0, 0, 0, 0);
			remove();
			return false;
		}
		return true;
	}
}
