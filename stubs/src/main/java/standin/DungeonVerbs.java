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

public final class DungeonVerbs {
	private final Server server;

	DungeonVerbs(Server server) {
		this.server = server;
	}

	/** die NAME: the player's death event, what it keeps (inventory, level) or drops; then dead until respawn NAME */
	void die(Player player) {
		java.util.List<org.bukkit.inventory.ItemStack> drops = new java.util.ArrayList<>();
		for (org.bukkit.inventory.ItemStack item : player.getInventory().getContents()) {
			if (item != null && item.getType() != Material.AIR) {
				drops.add(item);
			}
		}
		player.setHealth(0);
		org.bukkit.event.entity.PlayerDeathEvent event = new org.bukkit.event.entity.PlayerDeathEvent(player, drops, player.getLevel());
		server.getPluginManager().callEvent(event);
		if (!event.getKeepInventory()) {
			player.getInventory().clear();
			for (org.bukkit.inventory.ItemStack drop : event.getDrops()) {
				player.getWorld().dropItem(player.getLocation(), drop);
			}
		}
		if (!event.getKeepLevel()) {
			player.setLevel(0);
			player.setExp(0);
		}
		for (org.bukkit.potion.PotionEffect effect : player.getActivePotionEffects()) {
			player.removePotionEffect(effect.getType());
		}
		server.print("server", player.getName() + " died");
	}

	/** respawn NAME: a dead player comes back where the respawn listeners say (the world's spawn by default) */
	public static void respawn(Server server, Player player) {
		if (player.getHealth() > 0) {
			return;
		}
		org.bukkit.event.player.PlayerRespawnEvent event = new org.bukkit.event.player.PlayerRespawnEvent(player, player.getWorld().getSpawnLocation());
		server.getPluginManager().callEvent(event);
		player.setHealth(20);
		player.teleport(event.getRespawnLocation());
		Location l = event.getRespawnLocation();
		server.print("server", player.getName() + " respawns at " + l.getX() + " " + l.getY() + " " + l.getZ());
	}

	/** chest x y z MATERIAL [amount]: a chest block there, holding that item */
	void chest(String[] w) {
		Block block = server.getWorlds().get(0).getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
		block.setType(Material.CHEST);
		block.getContainer().getInventory().addItem(new org.bukkit.inventory.ItemStack(Material.valueOf(w[4].toUpperCase()),
				w.length > 5 ? Integer.parseInt(w[5]) : 1));
		server.print("server", "chest at " + w[1] + " " + w[2] + " " + w[3] + " holds " + w[4].toUpperCase());
	}

	/** break NAME x y z | place NAME MATERIAL x y z | move NAME x y z | die NAME | respawn NAME | open NAME x y z | pickup NAME ID */
	void run(Player player, String[] w) {
		if (w[0].equals("die")) {
			die(player);
			return;
		}
		if (w[0].equals("sneak")) {
			player.setSneaking(w.length < 3 || !w[2].equals("off"));
			return;
		}
		if (w[0].equals("respawn")) {
			respawn(server, player);
			return;
		}
		if (w[0].equals("open")) {
			org.bukkit.block.Container chest = player.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])).getContainer();
			if (chest == null) {
				server.print("server", "no chest there");
				return;
			}
			player.openInventory(chest.getInventory());
			return;
		}
		if (w[0].equals("pickup")) {
			// an item entity by id, or an item of that material dropped at the player's feet first
			org.bukkit.entity.Entity e = w[2].matches("\\d+") ? player.getWorld().getEntities().stream()
					.filter(x -> x.getEntityId() == Integer.parseInt(w[2])).findFirst().orElse(null)
					: player.getWorld().dropItem(player.getLocation(), new org.bukkit.inventory.ItemStack(Material.valueOf(w[2].toUpperCase())));
			if (!(e instanceof org.bukkit.entity.Item)) {
				server.print("server", "no item " + w[2]);
				return;
			}
			org.bukkit.entity.Item item = (org.bukkit.entity.Item) e;
			org.bukkit.event.entity.EntityPickupItemEvent event = new org.bukkit.event.entity.EntityPickupItemEvent(player, item, 0);
			server.getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				player.getInventory().addItem(item.getItemStack());
				item.remove();
			}
			server.print("server", player.getName() + (event.isCancelled() ? " cannot pick up " : " picks up ") + item.getItemStack().getType());
			return;
		}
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
			Location at = player.getLocation();
			server.print("server", player.getName() + (event.isCancelled() ? " cannot move there; is at " : " moves to ") + at.getX() + " " + at.getY() + " " + at.getZ());
		}
		}
	}
}
