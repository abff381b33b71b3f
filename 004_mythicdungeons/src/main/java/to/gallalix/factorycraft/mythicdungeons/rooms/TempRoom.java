package to.gallalix.factorycraft.mythicdungeons.rooms;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import to.gallalix.factorycraft.mythicdungeons.lang.Lang;

/*
 * An ownerless room made for players who join a dungeon through its NPC; it starts by itself when full enough
 */
public class TempRoom extends MythicRoom {
	private BukkitRunnable autoStartRunnable;

	public TempRoom(int id, String type) {
		super(id, type);
	}

	public BukkitRunnable getAutoStartRunnable() {
		return autoStartRunnable;
	}

	public void setAutoStartRunnable(BukkitRunnable autoStartRunnable) {
		this.autoStartRunnable = autoStartRunnable;
	}

	@Override
	public void chat(Player player, String message) {
		for (Player member : getOnlineMembers()) {
			member.sendMessage(ChatColor.translateAlternateColorCodes('&', Lang.MESSAGE_ROOM_CHAT.formatAll(player.getName())).replace("{1}", message));
		}
	}
}
