// Stand-in for EffectLib's effect manager (de.slikey.effectlib.EffectManager): shows particles to players, except
// to the players it ignores, until it is disposed.
package de.slikey.effectlib;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class EffectManager {
	private final Plugin owner;
	private final Set<UUID> ignored = new HashSet<>();
	private boolean disposed;

	public EffectManager(Plugin owner) {
		this.owner = owner;
	}

	public void ignorePlayer(Player player, boolean ignore) {
		if (ignore) {
			ignored.add(player.getUniqueId());
		} else {
			ignored.remove(player.getUniqueId());
		}
	}

	/** Shows amount particles at the location to each of the target players it does not ignore (offsets, speed, size,
	 * colour, material and range are not drawn by the stand-in). */
	public void display(Particle particle, Location location, float offsetX, float offsetY, float offsetZ, float speed, int amount,
			float size, Color color, Material material, byte materialData, double range, List<Player> players) {
		if (disposed) {
			return;
		}
		for (Player player : players) {
			if (!ignored.contains(player.getUniqueId())) {
				player.spawnParticle(particle, location, amount);
			}
		}
	}

	public void dispose() {
		disposed = true;
	}
}
