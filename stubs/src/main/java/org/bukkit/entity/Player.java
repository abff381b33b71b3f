// Stand-in for the game server's API (org.bukkit.entity.Player): a player with permissions (an op has all), level,
// inventory, and what it receives printed by the server as "[NAME] text" / "[NAME action bar] text".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

/**
 * Bukkit's Player is an interface that the server implements; here it is a class built from a
 * location and a name.
 */
public class Player extends HumanEntity implements CommandSender, org.bukkit.OfflinePlayer {
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private final List<String> performed = new ArrayList<>();
	private boolean op;
	private boolean online = true;
	private boolean sneaking;
	private int level;
	private float exp;
	private org.bukkit.GameMode gameMode = org.bukkit.GameMode.SURVIVAL;
	private final Spigot spigot = new Spigot();
	private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

	public Player(Location location, String name) {
		super(location, EntityType.PLAYER);
		this.name = name;
		setUniqueId(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		getServer().sendChat(this, message);
	}

	private final java.util.List<String> seenParticles = new java.util.ArrayList<>();

	/** Particles shown to this player only; the player keeps the last 100 as "NAME count x y z". */
	public void spawnParticle(org.bukkit.Particle particle, Location location, int count) {
		seenParticles.add(particle.name() + " " + count + " " + location.getX() + " " + location.getY() + " " + location.getZ());
		if (seenParticles.size() > 100) {
			seenParticles.remove(0);
		}
	}

	public java.util.List<String> getSeenParticles() {
		return seenParticles;
	}

	public Spigot spigot() {
		return spigot;
	}

	public class Spigot {
		/** A dead player comes back at once (see standin.DungeonVerbs: respawn). */
		public void respawn() {
			standin.DungeonVerbs.respawn(getServer(), Player.this);
		}

		public void sendMessage(BaseComponent... components) {
			getServer().sendChat(Player.this, BaseComponent.toLegacyText(components));
		}

		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			if (position == ChatMessageType.ACTION_BAR) {
				getServer().print(name + " action bar", BaseComponent.toLegacyText(components));
			} else {
				sendMessage(components);
			}
		}
	}

	/** The blocks this player's client is shown in place of the world's (sendBlockChange), by "x y z". */
	private final java.util.Map<String, org.bukkit.block.data.BlockData> shownBlocks = new java.util.HashMap<>();

	public void sendBlockChange(Location location, org.bukkit.block.data.BlockData data) {
		shownBlocks.put(location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ(), data);
	}

	public boolean performCommand(String command) {
		performed.add(command);
		getServer().print(name + " performs", "/" + command);
		return getServer().dispatchCommand(this, command);
	}

	@Override
	public boolean hasPermission(String permission) {
		// An op passes every check here, but in Bukkit an op is still refused a permission set
		// false for it or one whose default is false.
		return op || permissions.contains(permission) || getServer().isDefaultPermission(permission);
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public void setOp(boolean value) {
		op = value;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean value) {
		online = value;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneak) {
		sneaking = sneak;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	/** The player hears a sound ("[Steve sound] NAME"). */
	public void playSound(Location location, org.bukkit.Sound sound, float volume, float pitch) {
		// Location, volume and pitch are ignored, and only the sound's name is printed.
		getServer().print(name + " sound", sound.name());
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public org.bukkit.GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(org.bukkit.GameMode mode) {
		gameMode = mode;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public Server getServer() {
		return super.getServer();
	}
}
