// The host's console, continued: the verbs break, place and move (a player acts on the world's blocks or walks),
// each printing its answer as "[server] ...".
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;

final class DungeonVerbs {
	private final Server server;

	DungeonVerbs(Server server) {
		this.server = server;
	}

	/** break NAME x y z | place NAME MATERIAL x y z | move NAME x y z */
	void run(Player player, String[] w) {
		int i = w[0].equals("place") ? 3 : 2;
		int x = Integer.parseInt(w[i]), y = Integer.parseInt(w[i + 1]), z = Integer.parseInt(w[i + 2]);
		Block block = player.getWorld().getBlockAt(x, y, z);
		switch (w[0]) {
		case "break": {
			Material was = block.getType();
			BlockBreakEvent event = new BlockBreakEvent(block, player);
			server.getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				block.setType(Material.AIR);
			}
			server.print("server", (event.isCancelled() ? "not broken " : "broken ") + was + " at " + x + " " + y + " " + z);
			break;
		}
		case "place": {
			Material was = block.getType();
			block.setType(Material.valueOf(w[2].toUpperCase()));
			BlockPlaceEvent event = new BlockPlaceEvent(block, player);
			server.getPluginManager().callEvent(event);
			if (event.isCancelled()) {
				block.setType(was);
			}
			server.print("server", (event.isCancelled() ? "not placed " : "placed ") + w[2].toUpperCase() + " at " + x + " " + y + " " + z);
			break;
		}
		default: {
			Location to = new Location(player.getWorld(), x, y, z, player.getLocation().getYaw(), player.getLocation().getPitch());
			PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation().clone(), to);
			server.getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				player.teleport(to);
			}
			server.print("server", player.getName() + (event.isCancelled() ? " stays at " : " moves to ") + x + " " + y + " " + z);
		}
		}
	}
}
