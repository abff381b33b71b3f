// Stand-in for the game server's record of a player by name (what Bukkit.getOfflinePlayer(name) hands out): the name
// and the offline-mode UUID that a player of that name gets; equal to any OfflinePlayer with the same UUID.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public final class KnownPlayer implements OfflinePlayer {
	private final String name;
	private final UUID uuid;

	public KnownPlayer(String name) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof OfflinePlayer && ((OfflinePlayer) obj).getUniqueId().equals(uuid);
	}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}
}
