// Stand-in for MMOCore's player data (net.Indyuce.mmocore.api.player.PlayerData): one per player, by UUID.
package net.Indyuce.mmocore.api.player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerData {
	private static final Map<UUID, PlayerData> DATA = new ConcurrentHashMap<>();
	private final UUID uuid;

	private PlayerData(UUID uuid) {
		this.uuid = uuid;
	}

	public static PlayerData get(UUID uuid) {
		return DATA.computeIfAbsent(uuid, PlayerData::new);
	}

	public UUID getUniqueId() {
		return uuid;
	}

	/** The player when online, else null. */
	public Player getPlayer() {
		return Bukkit.getPlayer(uuid);
	}
}
