/*
 * At highest priority, sends a player who respawns in a running dungeon to a random spawn point of
 * the checkpoint reached last. If no checkpoint applies, or it has no spawn point, the player goes
 * to a random dungeon spawn instead.
 */
package to.gallalix.factorycraft.mythicdungeons.handlers.players;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Checkpoint;
import to.gallalix.factorycraft.mythicdungeons.lang.Lang;

public class RespawnHandler implements Listener {

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onRespawn(PlayerRespawnEvent event) {
		Player player = event.getPlayer();
		Dungeon dungeon = MythicDungeons.inst().getDungeonManager().getJoined(player);
		if (dungeon == null) {
			return;
		}
		// Change the respawn location
		DungeonData data = DungeonData.getData(dungeon);
		if (!data.isRunning()) {
			return;
		}
		boolean respawn = false;
		for (Checkpoint checkpoint : dungeon.getCheckpoints()) {
			// Get the last checkpoint
			String lastCheckpoint = "";
			if (!data.getCheckpointReached().isEmpty()) {
				// The last entry of the reached list is taken as the latest checkpoint.
				lastCheckpoint = data.getCheckpointReached().get(data.getCheckpointReached().size() - 1);
			}
			// Each matching checkpoint overrides the one before, so if ids repeat, the last one in
			// the list wins.
			if (!checkpoint.getId().equals(lastCheckpoint)
					|| !checkpoint.hasSpawnPoint()) {
				continue;
			}
			event.setRespawnLocation(checkpoint.getRandomSpawnPoint());
			Lang.MESSAGE_DUNGEON_RESPAWN_CHECKPOINT.send(player, checkpoint.getName());
			respawn = true;
		}
		if (!respawn) {
			// Math.random() in [0,1) times the count, truncated, gives an index from 0 to count-1;
			// e.g. 3 spawns and 0.7 give index 2.
			event.setRespawnLocation(dungeon.getSpawns().get((int) (Math.random() * dungeon.getSpawns().size())));
			Lang.MESSAGE_DUNGEON_RESPAWN.send(player);
		}
	}
}
