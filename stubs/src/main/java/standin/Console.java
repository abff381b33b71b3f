// The host's console of the stand-in server: starts the server with the given plug-in jars (or classes folders),
// then reads one verb a line from standard input and prints one line for everything a player or the console
// receives. Tests drive the same class with run(line). Verbs: see the README.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;

public class Console {
	private final Server server;
	private final List<String> lines = new ArrayList<>();
	private final MoreVerbs more;

	/** The stand-ins of other server plug-ins that the server starts with (see the README). */
	public static final List<String> STAND_INS = List.of("ProtocolLib", "Vault", "HolographicDisplays", "LibsDisguises", "PlaceholderAPI",
			"MMOItems", "MythicMobs", "ItemsAdder", "EcoItems", "EcoArmor", "Talismans", "MythicDrops", "Citizens", "MMOCore",
			"DecentHolograms", "EffectLib");

	public Console(File serverFolder, Consumer<String> out, File... plugins) {
		this(serverFolder, out, List.of(), plugins);
	}

	/** Starts the server with every stand-in plug-in but those named in without, then the given plug-ins. */
	public Console(File serverFolder, Consumer<String> out, List<String> without, File... plugins) {
		server = new Server(serverFolder, line -> {
			lines.add(line);
			out.accept(line);
		});
		for (String standIn : STAND_INS) {
			if (!without.contains(standIn)) {
				server.addStandIn(standIn);
			}
		}
		more = new MoreVerbs(server);
		more.registerEconomy();
		for (File plugin : plugins) {
			server.loadPlugin(plugin);
		}
		server.enablePlugins();
	}

	public Server getServer() {
		return server;
	}

	/** Every line printed so far. */
	public List<String> output() {
		return lines;
	}

	/** Runs one console line and returns the lines it printed. */
	public List<String> run(String line) {
		int from = lines.size();
		try {
			verb(line.trim());
		} catch (RuntimeException e) {
			server.print("server", "error: " + e);
		}
		return new ArrayList<>(lines.subList(from, lines.size()));
	}

	private Player player(String name) {
		Player p = server.getPlayerExact(name);
		if (p == null) {
			throw new IllegalArgumentException("no player " + name);
		}
		return p;
	}

	private Entity entity(String id) {
		// Only the first world is searched, so an entity in any other world is reported as
		// missing.
		for (Entity e : server.getWorlds().get(0).getEntities()) {
			if (e.getEntityId() == Integer.parseInt(id)) {
				return e;
			}
		}
		throw new IllegalArgumentException("no entity " + id);
	}

	private static String rest(String[] w, int from) {
		return String.join(" ", Arrays.copyOfRange(w, from, w.length));
	}

	private void verb(String line) {
		if (line.isEmpty() || line.startsWith("#")) {
			return;
		}
		if (line.startsWith("/")) {
			server.dispatchCommand(server.getConsoleSender(), line);
			return;
		}
		String[] w = line.split(" ");
		switch (w[0]) {
		case "join":
			server.join(w[1], w.length > 2 && w[2].equals("op"));
			break;
		case "perm":
			player(w[1]).addPermission(w[2]);
			break;
		case "as": {
			org.bukkit.event.player.PlayerCommandPreprocessEvent event = new org.bukkit.event.player.PlayerCommandPreprocessEvent(player(w[1]), rest(w, 2));
			server.getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				server.dispatchCommand(player(w[1]), event.getMessage());
			}
			break;
		}
		case "hold": {
			ItemStack item = new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1);
			if (w.length > 4) {
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', rest(w, 4)));
				item.setItemMeta(meta);
			}
			player(w[1]).getInventory().setItemInMainHand(item);
			break;
		}
		case "lore": {
			ItemStack item = player(w[1]).getInventory().getItemInMainHand();
			ItemMeta meta = item.getItemMeta();
			List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
			lore.add(ChatColor.translateAlternateColorCodes('&', rest(w, 2)));
			meta.setLore(lore);
			item.setItemMeta(meta);
			break;
		}
		case "level":
			player(w[1]).setLevel(Integer.parseInt(w[2]));
			break;
		case "click": {
			Player p = player(w[1]);
			List<String> options = Arrays.asList(w).subList(3, w.length);
			boolean block = options.contains("block");
			boolean left = w[2].equals("left");
			Action action = left ? (block ? Action.LEFT_CLICK_BLOCK : Action.LEFT_CLICK_AIR)
					: (block ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR);
			EquipmentSlot hand = options.contains("offhand") ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND;
			// The clicked block is always the one under the player's feet, not the block the
			// player looks at as on the game server.
			server.getPluginManager().callEvent(new PlayerInteractEvent(p, action, block ? p.getLocation().subtract(0, 1, 0).getBlock() : null,
					hand));
			break;
		}
		case "spawn": {
			Entity e = server.getWorlds().get(0).spawnEntity(server.getWorlds().get(0).getSpawnLocation(), EntityType.valueOf(w[1].toUpperCase()));
			if (w.length > 2) {
				e.setCustomName(ChatColor.translateAlternateColorCodes('&', rest(w, 2)));
			}
			server.print("server", "spawned " + e.getType() + " " + e.getEntityId());
			break;
		}
		case "attack": {
			Entity target = entity(w[2]);
			// Every attack starts at 1 damage whatever the player holds, and health then falls
			// straight by the event's final damage; the game server works out damage from weapon
			// and armour.
			EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player(w[1]), target, 1);
			server.getPluginManager().callEvent(event);
			if (!event.isCancelled() && target instanceof LivingEntity) {
				((LivingEntity) target).setHealth(((LivingEntity) target).getHealth() - event.getDamage());
			}
			break;
		}
		case "tell":
			server.sendChatJson(player(w[1]), rest(w, 2));
			break;
		case "scoreboard": {
			Objective sidebar = player(w[1]).getScoreboard().getObjective(DisplaySlot.SIDEBAR);
			server.print("server", "sidebar of " + w[1] + ": " + (sidebar == null ? "none" : sidebar.getDisplayName()));
			for (Score score : sidebar == null ? List.<Score>of() : sidebar.getSetScores()) {
				org.bukkit.scoreboard.Team team = sidebar.getScoreboard().getEntryTeam(score.getEntry());
				server.print("server", score.getScore() + " " + (team == null ? score.getEntry() : team.getPrefix() + score.getEntry() + team.getSuffix()));
			}
			break;
		}
		case "tick":
			server.getScheduler().tick(w.length > 1 ? Long.parseLong(w[1]) : 1);
			break;
		case "money":
			more.money(player(w[1]), w);
			break;
		case "give":
			more.give(player(w[1]), w);
			break;
		case "inv":
			more.inv(player(w[1]));
			break;
		case "slot":
			more.slot(player(w[1]), w);
			break;
		case "kill":
			more.kill(entity(w[1]));
			break;
		case "entities":
			more.entities();
			break;
		case "holograms":
			more.holograms();
			break;
		case "quit":
			server.quit(w[1]);
			break;
		case "reload":
			more.reload();
			break;
		case "break":
		case "place":
		case "move":
		case "die":
		case "respawn":
		case "sneak":
		case "pickup":
		case "open":
			new DungeonVerbs(server).run(player(w[1]), w);
			break;
		case "chest":
			new DungeonVerbs(server).chest(w);
			break;
		case "where":
			new ObjectVerbs(server).run(player(w[1]), w);
			break;
		case "particles":
			new ObjectVerbs(server).run(w.length > 1 ? player(w[1]) : null, w);
			break;
		case "world":
			new BoardVerbs(server).world(w);
			break;
		case "effect":
			new BoardVerbs(server).effect(player(w[1]), w);
			break;
		case "item":
			new ItemVerbs(server).item(w);
			break;
		case "npc":
		case "party":
		case "sign":
		case "chat":
			new RoomVerbs(server).run(player(w[1]), w, line);
			break;
		default:
			server.print("server", "unknown verb: " + w[0]);
		}
	}

	public static void main(String[] args) throws Exception {
		File folder = new File("server");
		List<File> plugins = new ArrayList<>();
		List<String> without = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--folder")) {
				folder = new File(args[++i]);
			} else if (args[i].equals("--without")) {
				without.add(args[++i]);
			} else {
				plugins.add(new File(args[i]));
			}
		}
		Console console = new Console(folder, System.out::println, without, plugins.toArray(new File[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			console.run(line);
		}
		console.getServer().shutdown();
	}
}
