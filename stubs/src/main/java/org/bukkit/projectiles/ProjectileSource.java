// Stand-in for the game server's API (org.bukkit.projectiles.ProjectileSource): what shoots a projectile (a living
// entity).
package org.bukkit.projectiles;

public interface ProjectileSource {
}
