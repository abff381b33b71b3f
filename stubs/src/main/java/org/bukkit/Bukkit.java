// Stand-in for the game server's static API (org.bukkit.Bukkit): forwards to the one running stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	/**
	 * Unlike Bukkit, which refuses a second server, this replaces any server already set.
	 */
	public static void setServer(Server s) {
		server = s;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static Player getPlayer(java.util.UUID id) {
		return server.getPlayer(id);
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}

	public static int broadcastMessage(String message) {
		return server.broadcastMessage(message);
	}

	public static org.bukkit.boss.BossBar createBossBar(String title, org.bukkit.boss.BarColor color, org.bukkit.boss.BarStyle style) {
		return new org.bukkit.boss.BossBar(title, color, style);
	}

	public static org.bukkit.scoreboard.ScoreboardManager getScoreboardManager() {
		return server.getScoreboardManager();
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		// A new object even for an online player; Bukkit gives back that Player.
		return new standin.KnownPlayer(name);
	}

	/** The player with that UUID when the server knows one, else a player known only by the UUID. */
	public static OfflinePlayer getOfflinePlayer(java.util.UUID id) {
		Player known = server.getPlayer(id);
		return known != null ? known : new OfflinePlayer() {
			@Override
			public String getName() {
				return null;
			}

			@Override
			public java.util.UUID getUniqueId() {
				return id;
			}
		};
	}

	public static org.bukkit.inventory.ItemFactory getItemFactory() {
		return server.getItemFactory();
	}

	public static org.bukkit.inventory.Inventory createInventory(org.bukkit.inventory.InventoryHolder owner, int size, String title) {
		return new standin.CustomInventory(owner, size, title);
	}

	/** The world of that name, or null. */
	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static Logger getLogger() {
		return server.getLogger();
	}
}
