// The host's console, continued: the verbs where (where a player is, and their health) and particles (the last
// particles shown in the world, or to one player), each printing its answer as "[server] ...".
package standin;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;

final class ObjectVerbs {
	private final Server server;

	ObjectVerbs(Server server) {
		this.server = server;
	}

	/** the holograms verb, continued: DecentHolograms' holograms, by name, with the players who see them */
	static void decentHolograms(Server server) {
		if (server.getPluginManager().getPlugin("DecentHolograms") == null) {
			return;
		}
		for (eu.decentsoftware.holograms.api.holograms.Hologram h : eu.decentsoftware.holograms.api.DHAPI.getHolograms()) {
			java.util.List<String> seen = new java.util.ArrayList<>();
			h.getViewers().keySet().forEach(uuid -> seen.add(server.getOfflinePlayer(uuid).getName()));
			Location l = h.getLocation();
			server.print("server", "hologram of DecentHolograms " + h.getName() + " at " + l.getX() + " " + l.getY() + " " + l.getZ() + " seen by "
					+ seen + ": " + String.join(" | ", h.getPage(0)));
		}
	}

	/** where NAME | particles [NAME] */
	void run(Player player, String[] w) {
		if (w[0].equals("where")) {
			Location l = player.getLocation();
			server.print("server", player.getName() + " is at " + l.getX() + " " + l.getY() + " " + l.getZ() + ", health " + player.getHealth());
			return;
		}
		// the last five, of the world or of what one player was shown
		java.util.List<String> all = player == null ? server.getWorlds().get(0).getParticles() : player.getSeenParticles();
		for (String particle : all.subList(Math.max(0, all.size() - 5), all.size())) {
			server.print("server", "particle " + particle);
		}
	}
}
