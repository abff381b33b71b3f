// The host's console, continued: the verbs world (makes a world, or shows one: its entities, loaded chunks and last
// particles) and effect (gives a player a potion effect, or clears them), each printing its answer as "[server] ...".
package standin;

import org.bukkit.Chunk;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

final class BoardVerbs {
	private final Server server;

	BoardVerbs(Server server) {
		this.server = server;
	}

	/** world NAME: makes the world if the server has none of that name, else shows it */
	void world(String[] w) {
		World world = server.getWorld(w[1]);
		if (world == null) {
			server.addWorld(w[1]);
			server.print("server", "made world " + w[1]);
			return;
		}
		for (Entity e : world.getEntities()) {
			StringBuilder s = new StringBuilder(e.getEntityId() + " " + e.getType() + " " + e.getName() + " at " + at(e.getLocation().getX())
					+ " " + at(e.getLocation().getY()) + " " + at(e.getLocation().getZ()));
			if (e instanceof FallingBlock) {
				s.append(" block ").append(((FallingBlock) e).getBlockData().getMaterial());
			}
			if (e instanceof Firework) {
				s.append(((Firework) e).isShotAtAngle() ? " shot at an angle" : "").append(" effects ").append(((Firework) e).getFireworkMeta().getEffects());
			}
			if (e instanceof FallingBlock || e instanceof Firework) {
				s.append(" velocity ").append(at(e.getVelocity().getX())).append(" ").append(at(e.getVelocity().getY())).append(" ").append(at(e.getVelocity().getZ()));
			}
			server.print("server", s.toString());
		}
		for (Chunk chunk : world.getLoadedChunks()) {
			server.print("server", "chunk " + chunk.getX() + " " + chunk.getZ() + " loaded" + (chunk.isForceLoaded() ? ", force-loaded" : "")
					+ (chunk.getPluginChunkTickets().isEmpty() ? "" : ", tickets " + chunk.getPluginChunkTickets().stream().map(p -> p.getName()).toList()));
		}
		for (String particle : world.getParticles()) {
			server.print("server", "particle " + particle);
		}
	}

	private static String at(double v) {
		return String.valueOf(Math.round(v * 100) / 100.0);
	}

	/** effect NAME TYPE [ticks] [amplifier] | effect NAME clear */
	void effect(Player player, String[] w) {
		if (w[2].equals("clear")) {
			for (PotionEffect effect : player.getActivePotionEffects()) {
				player.removePotionEffect(effect.getType());
			}
			server.print("server", player.getName() + " has no potion effects");
			return;
		}
		PotionEffectType type = PotionEffectType.getByName(w[2]);
		if (type == null) {
			throw new IllegalArgumentException("no potion effect " + w[2]);
		}
		player.addPotionEffect(new PotionEffect(type, w.length > 3 ? Integer.parseInt(w[3]) : 600, w.length > 4 ? Integer.parseInt(w[4]) : 0));
	}
}
