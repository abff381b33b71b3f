// Stand-in for the game server (org.bukkit.Server). Not a game: it holds what the plug-ins call, loads plug-ins
// from their jars and plugin.yml, keeps players, worlds, commands, events and a tick scheduler, and prints one line
// for everything a player or the console receives ("[Steve] text", "[console] text"; colour codes shown as &x).
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

public class Server {
	private final File folder;
	private final Consumer<String> out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender(this);
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final Map<String, Boolean> defaultPermissions = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Logger logger;
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final org.bukkit.inventory.ItemFactory itemFactory = new org.bukkit.inventory.ItemFactory();
	private int nextEntityId = 1;

	public Server(File folder, Consumer<String> out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
		this.logger = createLogger(null);
		worlds.put("world", new World("world"));
	}

	/** Prints one line of what someone received; colour codes are shown as &x. */
	public void print(String who, String text) {
		out.accept("[" + who + "] " + String.valueOf(text).replace(ChatColor.COLOR_CHAR, '&'));
	}

	public Logger createLogger(String pluginName) {
		Logger log = Logger.getAnonymousLogger();
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				String level = record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ";
				print("console", (pluginName == null ? "" : "[" + pluginName + "] ") + level + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return log;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public int nextEntityId() {
		return nextEntityId++;
	}

	// ---- plug-ins

	/** Loads a plug-in from its jar or classes folder, as the server does at start; returns null when it cannot. */
	public JavaPlugin loadPlugin(File file) {
		try {
			new File(folder, "plugins").mkdirs(); // the server's plug-in folder, where a real server finds the jars
			JavaPlugin plugin = new PluginClassLoader(file, getClass().getClassLoader()).create(this, new File(folder, "plugins"));
			PluginDescriptionFile description = plugin.getDescription();
			// Each hard dependency must already be loaded when this runs, so jars have to be
			// loaded in dependency order. The server sorts plug-ins by their dependencies itself.
			for (String dependency : description.getDepend()) {
				if (pluginManager.getPlugin(dependency) == null) {
					logger.severe("Could not load '" + file + "': Unknown dependency " + dependency);
					return null;
				}
			}
			for (Map.Entry<String, Map<String, Object>> e : description.getCommands().entrySet()) {
				PluginCommand command = new PluginCommand(e.getKey(), plugin);
				Map<String, Object> values = e.getValue() == null ? Map.of() : e.getValue();
				command.setAliases(PluginDescriptionFile.list(values.get("aliases")));
				if (values.get("usage") != null) {
					command.setUsage(values.get("usage").toString());
				}
				if (values.get("permission") != null) {
					command.setPermission(values.get("permission").toString());
				}
				if (values.get("permission-message") != null) {
					command.setPermissionMessage(values.get("permission-message").toString());
				}
				// Only the plain name and its aliases are registered here. The server also
				// registers each command as pluginname:command, and that form is unknown to
				// dispatchCommand here.
				commands.put(e.getKey().toLowerCase(), command);
				for (String alias : command.getAliases()) {
					commands.putIfAbsent(alias.toLowerCase(), command);
				}
			}
			for (Map.Entry<String, Map<String, Object>> e : description.getPermissions().entrySet()) {
				Object def = e.getValue() == null ? null : e.getValue().get("default");
				// Only a default of true grants the permission here, so op, not op and a missing
				// default all count as not granted. The server grants op defaults to operators and
				// treats a missing default as op.
				defaultPermissions.put(e.getKey(), Boolean.TRUE.equals(def) || "true".equals(String.valueOf(def)));
			}
			pluginManager.addPlugin(plugin);
			plugin.onLoad();
			return plugin;
		} catch (Exception e) {
			logger.severe("Could not load '" + file + "': " + e);
			e.printStackTrace();
			return null;
		}
	}

	/** Adds a plain stand-in of another server plug-in (see standin.Console.STAND_INS). */
	public JavaPlugin addStandIn(String name) {
		JavaPlugin plugin = PluginClassLoader.standIn(this, name, new File(folder, "plugins"));
		pluginManager.addPlugin(plugin);
		return plugin;
	}

	public void enablePlugins() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			if (!plugin.isEnabled()) {
				logger.info("[" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
				try {
					pluginManager.enablePlugin(plugin);
				} catch (RuntimeException e) {
					logger.severe("Error occurred while enabling " + plugin.getName() + ": " + e);
					e.printStackTrace();
					pluginManager.disablePlugin(plugin);
				}
			}
		}
	}

	/**
	 * This only disables the plug-ins. The server's shutdown also stops the server itself.
	 */
	public void shutdown() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			pluginManager.disablePlugin(plugin);
		}
	}

	public boolean isDefaultPermission(String permission) {
		return Boolean.TRUE.equals(defaultPermissions.get(permission));
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Runs a command line (with or without its leading slash) by name or alias, as the server does. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
		String[] parts = line.split(" ", -1);
		Command command = getPluginCommand(parts[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		String[] args = new String[parts.length - 1];
		System.arraycopy(parts, 1, args, 0, args.length);
		try {
			// The label is passed on with the case it was typed in, whereas the server lower-cases
			// it first.
			return command.execute(sender, parts[0], args);
		} catch (RuntimeException e) {
			sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
			logger.severe("Unhandled exception executing command '" + line + "': " + e);
			e.printStackTrace();
			return false;
		}
	}

	// ---- players and worlds

	public Player join(String name, boolean op) {
		Player player = new Player(getWorlds().get(0).getSpawnLocation(), name);
		player.setOp(op);
		players.put(name.toLowerCase(), player);
		getWorlds().get(0).addEntity(player);
		pluginManager.callEvent(new org.bukkit.event.player.PlayerJoinEvent(player));
		return player;
	}

	/** A player leaves: offline, and no longer in its world. */
	public void quit(String name) {
		Player player = players.get(name.toLowerCase());
		if (player != null) {
			pluginManager.callEvent(new org.bukkit.event.player.PlayerQuitEvent(player));
			players.remove(name.toLowerCase());
			player.setOnline(false);
			player.remove();
		}
	}

	public org.bukkit.entity.Entity getEntity(UUID id) {
		for (World world : getWorlds()) {
			for (org.bukkit.entity.Entity e : world.getEntities()) {
				if (e.getUniqueId().equals(id)) {
					return e;
				}
			}
		}
		return null;
	}

	private final org.bukkit.plugin.ServicesManager servicesManager = new org.bukkit.plugin.ServicesManager();

	public org.bukkit.plugin.ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Player getPlayerExact(String name) {
		return players.get(name.toLowerCase());
	}

	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null) {
			return exact;
		}
		// This returns the first partial match in join order. The server picks the match whose
		// name length is closest to the one given.
		for (Player p : players.values()) {
			if (p.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return p;
			}
		}
		return null;
	}

	public Player getPlayer(UUID id) {
		for (Player p : players.values()) {
			if (p.getUniqueId().equals(id)) {
				return p;
			}
		}
		return null;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		// This is a copy taken now, so later joins and quits do not change it. The server returns
		// a live, unmodifiable view instead.
		return new ArrayList<>(players.values());
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** Adds an empty world of that name (the console's world verb); the one of that name if there is one. */
	public World addWorld(String name) {
		return worlds.computeIfAbsent(name, n -> new World(n));
	}

	/** A chat message on its way to a player: it passes the CHAT packet listeners as its JSON chat component. */
	public void sendChat(Player player, String message) {
		deliverChat(player, ComponentSerializer.toString(TextComponent.fromLegacyText(message)), message);
	}

	/** A chat message given as JSON (the console's tell verb). */
	public void sendChatJson(Player player, String json) {
		deliverChat(player, json, null);
	}

	private void deliverChat(Player player, String json, String text) {
		PacketContainer packet = new PacketContainer(PacketType.Play.Server.CHAT);
		packet.getChatComponents().write(0, WrappedChatComponent.fromJson(json));
		ProtocolLibrary.getProtocolManager().sending(player, packet);
		String sent = packet.getChatComponents().read(0).getJson();
		print(player.getName(), text != null && sent.equals(json) ? text : BaseComponent.toLegacyText(ComponentSerializer.parse(sent)));
	}

	public org.bukkit.inventory.ItemFactory getItemFactory() {
		return itemFactory;
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		return Bukkit.getOfflinePlayer(name);
	}

	public OfflinePlayer getOfflinePlayer(UUID id) {
		return Bukkit.getOfflinePlayer(id);
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public int broadcastMessage(String message) {
		for (Player p : getOnlinePlayers()) {
			p.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}
}
