// Stand-in for the game server's API (org.bukkit.entity.Projectile): an arrow, snowball or the like, with what shot it.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile {
	ProjectileSource getShooter();
}
