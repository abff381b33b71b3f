/*
 * Extends the base room with an owner, timed invites, privacy settings, a password and a note, and
 * relays room chat. Each invite is kept in two maps under the invited player's UUID: the time it
 * was sent and a scheduled task that drops the invite and raises RoomInviteExpireEvent when it
 * fires. Chat text gets colour codes only where the sender is permitted, then goes to the owner if
 * online and to each online member.
 */
package to.gallalix.factorycraft.mythicdungeons.rooms;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.events.RoomInviteExpireEvent;
import to.gallalix.factorycraft.mythicdungeons.files.ConfigManager;
import to.gallalix.factorycraft.mythicdungeons.lang.Lang;

public class Room extends MythicRoom {

	private UUID owner;
	/**
	 * Maps an invited player to the millisecond time the invite was sent; it holds the same keys
	 * as invitesRunnable while an invite is pending.
	 */
	private Map<UUID, Long> invites;
	private Map<UUID, BukkitRunnable> invitesRunnable;
	private boolean allInvite;

	private RoomPrivacy privacy;
	private String password;

	private String note;

	/**
	 * A new room starts public, with no invites, allInvite off and an empty note.
	 */
	public Room(int id, String type, UUID owner) {

		super(id, type);

		this.owner = owner;
		this.invites = new ConcurrentHashMap<UUID, Long>();
		this.invitesRunnable = new ConcurrentHashMap<UUID, BukkitRunnable>();
		this.allInvite = false;
		this.privacy = RoomPrivacy.PUBLIC;
		this.password = "123";
		this.note = "";
	}

	@Override
	public void chat(Player player, String message) {

		// Collects the code character of every ChatColor so each one can be checked against its
		// own permission node.
		char[] colorChars = new char[ChatColor.values().length];
		for(int i = 0; i < ChatColor.values().length; i++) {
			colorChars[i] = ChatColor.values()[i].getChar();
		}

		String permissionPrefix = "MythicDungeons.Commands.Room.Chat.ColorCode.";
		for (char c : colorChars) {
			// Only codes the sender may use become section-sign codes: with permission for 'c'
			// alone, "&c" turns red while "&l" stays literal text.
			if (player.hasPermission(permissionPrefix + c) || player.hasPermission("MythicDungeons.Admin")) {
				message = message.replace("&" + c, "§" + c);
			}
		}

		OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(this.getOwner());
		if (offlinePlayer.isOnline()) {
			Player ownerPlayer = (Player) offlinePlayer;
			// The message goes into {1} after the template is translated, so only the codes
			// converted above take effect.
			ownerPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', Lang.MESSAGE_ROOM_CHAT.formatAll(player.getName())).replace("{1}", message));
		}

		for (Player member : this.getOnlineMembers()) {
			member.sendMessage(ChatColor.translateAlternateColorCodes('&', Lang.MESSAGE_ROOM_CHAT.formatAll(player.getName())).replace("{1}", message));
		}
	}

	public UUID getOwner() {
		return this.owner;
	}

	public void setOwner(UUID owner) {
		this.owner = owner;
	}

	public boolean isOwnerOnline() {
		return Bukkit.getOfflinePlayer(this.owner).isOnline();
	}

	public Map<UUID, Long> getInvites() {
		return this.invites;
	}

	public void setInvites(Map<UUID, Long> invites) {
		this.invites = invites;
	}

	public void addInvite(UUID inviter, UUID invited) {
		// A renewed invite cancels the old one's timer
		if (this.isInvited(invited)) {
			this.removeInvite(invited);
		}
		this.invites.put(invited, System.currentTimeMillis());
		BukkitRunnable runnable = new BukkitRunnable() {
			@Override
			public void run() {
				// Runs once after the delay and clears both maps for this player before the expiry
				// event is called.
				removeInvite(invited);
				RoomInviteExpireEvent event = new RoomInviteExpireEvent(Bukkit.getOfflinePlayer(inviter), Bukkit.getOfflinePlayer(invited), Room.this);
				Bukkit.getServer().getPluginManager().callEvent(event);
			}
		};
		// The delay is in ticks, the configured expiration times 20 ticks per second, so a setting
		// of 30 gives 600 ticks.
		runnable.runTaskLater(MythicDungeons.inst(), ConfigManager.getInviteExpiration() * 20L);
		// Stored so removeInvite can cancel this task when the invite is renewed or withdrawn
		// early.
		this.addInviteRunnable(invited, runnable);
	}

	public void removeInvite(UUID uuid) {
		this.invites.remove(uuid);
		// Cancelling keeps a pending expiry from firing its event later for an invite that is
		// already gone.
		this.invitesRunnable.remove(uuid).cancel();
	}

	public boolean isInvited(UUID uuid) {
		return this.invites.containsKey(uuid);
	}

	public Map<UUID, BukkitRunnable> getInvitesRunnable() {
		return this.invitesRunnable;
	}

	public void setInvitesRunnable(Map<UUID, BukkitRunnable> invitesRunnable) {
		this.invitesRunnable = invitesRunnable;
	}

	public void addInviteRunnable(UUID uuid, BukkitRunnable runnable) {
		this.invitesRunnable.put(uuid, runnable);
	}

	/**
	 * Unlike removeInvite, this drops the task without cancelling it, so a scheduled expiry still
	 * runs.
	 */
	public void removeInviteRunnable(UUID uuid) {
		this.invitesRunnable.remove(uuid);
	}

	public boolean isAllInvite() {
		return this.allInvite;
	}

	public void setAllInvite(boolean allInvite) {
		this.allInvite = allInvite;
	}

	public RoomPrivacy getPrivacy() {
		return this.privacy;
	}

	public void setPrivacy(RoomPrivacy privacy) {
		this.privacy = privacy;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNote() {
		return this.note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
