/*
 * Keeps per-player dungeon state across disconnects: joining loads stored data, and quitting
 * detaches the player from their room in bungee mode and refreshes the room. For a running
 * dungeon, quitting also stops the player's display and keeps their position if inside the
 * dungeon. It then ends spectating, stores the game mode and saves the data.
 */
package to.gallalix.factorycraft.mythicdungeons.handlers.players;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.PlayerData;
import to.gallalix.factorycraft.mythicdungeons.files.ConfigManager;
import to.gallalix.factorycraft.mythicdungeons.lang.Lang;
import to.gallalix.factorycraft.mythicdungeons.rooms.MythicRoom;
import to.gallalix.factorycraft.mythicdungeons.rooms.TempRoom;
import to.gallalix.factorycraft.mythicdungeons.utils.Utils;

public class QuitHandler implements Listener {
	
	// the data saved when the player quit comes back (his previous location among it)
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		MythicDungeons.inst().getPlayerManager().load(event.getPlayer().getUniqueId());
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		UUID uuid = player.getUniqueId();
		// The Location is cloned when stored, so later changes to this object do not alter the
		// saved position.
		Location location = player.getLocation();
		MythicRoom room = MythicDungeons.inst().getRoomManager().getRoomIn(uuid);
		// Handle bungee mode
		if (ConfigManager.isBungeeMode()) {
			// In bungee mode, leaving the server means leaving the room, with the same countdown
			// cancel below min and the same empty-room disband as the leave NPC.
			if (room != null) {
				room.removeMember(uuid);
			}
			if (room instanceof TempRoom) {
				TempRoom temp = (TempRoom) room;
				if (temp.getMembers().size() < temp.getMin() && temp.getAutoStartRunnable() != null) {
					temp.getAutoStartRunnable().cancel();
					for (Player p : temp.getOnlineMembers()) {
						Lang.MESSAGE_ROOM_AUTOSTART_INSUFFICIENT_PLAYER.send(p, temp.getMin(), temp.getMembers().size());
					}
				}
				if (temp.getMembers().isEmpty()) {
					MythicDungeons.inst().getRoomManager().disband(temp);
				}
			}
		}
		// Update the room
		if (room != null) {
			// The room is updated for every quitting player in a room, bungee mode or not.
			MythicDungeons.inst().getRoomManager().update(room);
		}
		// Update previous location
		Dungeon dungeon = MythicDungeons.inst().getDungeonManager().getJoined(player);
		if (dungeon == null) {
			return;
		}
		DungeonData data = DungeonData.getData(dungeon);
		if (!data.isRunning()) {
			return;
		}
		MythicDungeons.inst().getDisplayManager().stop(uuid);
		// Only positions inside the dungeon's min-max region are remembered; a player quitting
		// outside it leaves no previous location.
		if (Utils.inRegion(location, dungeon.getMin(), dungeon.getMax())) {
			data.getPreviousLocation().put(uuid, location.clone());
		}
		// Unspectate if necessary
		PlayerData playerData = MythicDungeons.inst().getPlayerManager().getData(player);
		if (playerData.getSpectateDummy() != null) {
			dungeon.unfreezePlayer(player);
		}
		// Save current gamemode
		playerData.setPreviousGameMode(player.getGameMode());
		// Save player data
		MythicDungeons.inst().getPlayerManager().save(uuid, true);
	}
}
