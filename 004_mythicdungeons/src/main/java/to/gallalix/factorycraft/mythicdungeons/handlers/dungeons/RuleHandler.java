/*
 * Enforces a dungeon group's general rules on players inside a running dungeon through Bukkit
 * event listeners. Each handler finds the player's running dungeon with StageHandler.in and reads
 * the rule flags from that dungeon's parent group. Players in no running dungeon are left alone. A
 * death can save the player's potion effects into a shared map, and the following respawn takes
 * them back out of it. Death counts kept in DungeonData drive the money and item penalties and
 * both the team and the per-player death limits.
 */
package to.gallalix.factorycraft.mythicdungeons.handlers.dungeons;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DeathLimit;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DeathPenalty;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Checkpoint;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.Utils;

/*
 * The group's rules for the players in a running dungeon (its General settings)
 */
public class RuleHandler implements Listener {
	/**
	 * Potion effects saved at death when the group keeps potions, keyed by player UUID; onRespawn
	 * removes each entry when it uses it.
	 */
	private final Map<UUID, Collection<PotionEffect>> potions = new ConcurrentHashMap<>();

	/**
	 * Null when the player is in no running dungeon; otherwise the group that holds the dungeon,
	 * whose flags are the rules.
	 */
	private static DungeonGroup rules(Player player) {
		Dungeon dungeon = StageHandler.in(player);
		return dungeon == null ? null : dungeon.getParent();
	}

	@EventHandler
	public void onBreak(BlockBreakEvent event) {
		DungeonGroup group = rules(event.getPlayer());
		// A true flag means the action is forbidden, so the event is cancelled.
		if (group != null && group.isBlockBreak())
			event.setCancelled(true);
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
		DungeonGroup group = rules(event.getPlayer());
		if (group != null && group.isBlockPlace())
			event.setCancelled(true);
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		DungeonGroup group = rules(event.getPlayer());
		if (group == null)
			return;
		// Only clicks on a block are cancelled; clicks in the air pass even when the rule is on.
		if (group.isBlockInteract() && event.hasBlock())
			event.setCancelled(true);
	}

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent event) {
		DungeonGroup group = rules(event.getPlayer());
		if (group == null || !group.isBlockCommands())
			return;
		// both without a leading "/", as the editor stores them
		String command = event.getMessage().toLowerCase().split(" ")[0].replaceFirst("^/", "");
		// Only the first word is compared, case-insensitively: "/Warp home" becomes "warp" and
		// matches a whitelist entry "warp spawn". An empty whitelist blocks every command.
		if (group.getWhitelist().stream().noneMatch(w -> w.toLowerCase().split(" ")[0].replaceFirst("^/", "").equals(command)))
			event.setCancelled(true);
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		Dungeon from = StageHandler.in(event.getPlayer());
		// A recipient is dropped when the sender's group hides other chat and the recipient is not
		// in the sender's dungeon, or when the recipient's dungeon hides other chat and is not the
		// sender's. For example, a player in no dungeon never hears a hiding dungeon, and is not
		// heard by it.
		event.getRecipients().removeIf(to -> {
			Dungeon there = StageHandler.in(to);
			if (from != null && from.getParent().isHideOtherChat() && there != from)
				return true;
			return there != null && there != from && there.getParent().isHideOtherChat();
		});
	}

	// outside the map: back to a spawn, the last checkpoint's spawn point, or where the player was
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Dungeon dungeon = StageHandler.in(event.getPlayer());
		// Nothing happens while the target of the move stays inside the dungeon's region.
		if (dungeon == null || !dungeon.getParent().isTeleportBack() || Utils.inRegion(event.getTo(), dungeon.getMin(), dungeon.getMax()))
			return;
		// The last checkpoint is only tried in CHECKPOINT mode; otherwise a random dungeon spawn
		// is picked.
		Location back = spawn(dungeon, dungeon.getParent().getTeleportTo() == DungeonGroup.TeleportTo.CHECKPOINT);
		// In PREVIOUS mode, or with no spawn to go to, cancelling the move keeps the player where
		// they stood.
		if (dungeon.getParent().getTeleportTo() == DungeonGroup.TeleportTo.PREVIOUS || back == null) {
			event.setCancelled(true);
			return;
		}
		event.setCancelled(true);
		event.getPlayer().teleport(back);
	}

	/**
	 * The last entry of the reached list is the checkpoint most recently reached, because
	 * StageHandler appends each new one. Math.random() times the size, cast down, picks an index
	 * from 0 to size-1: with 3 spawns, 0.7 gives 2.1, so index 2.
	 */
	private static Location spawn(Dungeon dungeon, boolean checkpoint) {
		List<String> reached = DungeonData.getData(dungeon).getCheckpointReached();
		Checkpoint cp = checkpoint && !reached.isEmpty() ? dungeon.getCheckpoint(reached.get(reached.size() - 1)) : null;
		if (cp != null && cp.hasSpawnPoint())
			return cp.getRandomSpawnPoint();
		return dungeon.getSpawns().isEmpty() ? null : dungeon.getSpawns().get((int) (Math.random() * dungeon.getSpawns().size())).clone();
	}

	@EventHandler
	public void onDeath(PlayerDeathEvent event) {
		Player player = event.getEntity();
		Dungeon dungeon = StageHandler.in(player);
		if (dungeon == null)
			return;
		DungeonGroup group = dungeon.getParent();
		DungeonData data = DungeonData.getData(dungeon);
		// Clearing the drops as well stops the kept items from also landing on the ground.
		if (group.isKeepInventory()) {
			event.setKeepInventory(true);
			event.getDrops().clear();
		}
		if (group.isKeepExperience()) {
			event.setKeepLevel(true);
			event.setDroppedExp(0);
		}
		if (group.isKeepPotions())
			potions.put(player.getUniqueId(), player.getActivePotionEffects());
		// Each death adds one to this player's count, and the first death gives 1. The team total
		// sums every player's count: if A has 2 and B has 1, the total is 3.
		int deaths = data.getDeaths().merge(player.getUniqueId(), 1, Integer::sum);
		int teamDeaths = data.getDeaths().values().stream().mapToInt(Integer::intValue).sum();
		// the penalty of this death count
		DeathPenalty penalty = group.getDeathPenalty();
		// A per-player penalty is looked up by the player's own count; otherwise it uses the team
		// total.
		int level = penalty.isPerPlayer() ? deaths : teamDeaths;
		Double money = penalty.getMoneyToDeduct(level);
		// Money is taken only when the penalty names an amount for this level and an economy is
		// loaded.
		if (money != null && MythicDungeons.econ != null)
			MythicDungeons.econ.withdrawPlayer(player, money);
		List<String> items = penalty.getItemsToDeduct(level);
		if (items != null) {
			for (String s : items) {
				ItemStack item = ItemParser.fromString(s);
				// With a kept inventory, the penalty items come out of the inventory; otherwise
				// they come out of the drops.
				if (item != null && group.isKeepInventory()) {
					player.getInventory().removeItem(item);
				} else if (item != null) {
					// only the penalty's amount goes from the drops
					int left = item.getAmount();
					// Example: a penalty of 5 arrows with drops of 3 and 4 arrows leaves 0 and 2,
					// and the empty stack is then removed.
					for (ItemStack drop : event.getDrops()) {
						int taken = drop.isSimilar(item) ? Math.min(left, drop.getAmount()) : 0;
						drop.setAmount(drop.getAmount() - taken);
						left -= taken;
					}
					event.getDrops().removeIf(d -> d.getAmount() <= 0);
				}
			}
		}
		DeathLimit limit = group.getDeathLimit();
		// The dungeon fails once the team total reaches the limit.
		if (limit.getLimitType() == DeathLimit.LimitType.TEAM && teamDeaths >= limit.getLimit())
			dungeon.end(false);
		if (group.isAutoRespawn())
			Bukkit.getScheduler().runTask(MythicDungeons.inst(), () -> player.spigot().respawn());
	}

	/**
	 * MONITOR runs after the other listeners, so the respawn location read here is the final one.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onRespawn(PlayerRespawnEvent event) {
		Player player = event.getPlayer();
		// The entry is removed before the dungeon check, so a player who left the dungeon gets no
		// effects back and no stale entry remains.
		Collection<PotionEffect> kept = potions.remove(player.getUniqueId());
		Dungeon dungeon = StageHandler.in(player);
		if (dungeon == null)
			return;
		if (kept != null)
			kept.forEach(player::addPotionEffect);
		// out of lives: the player watches, and when nobody is left the dungeon fails
		DeathLimit limit = dungeon.getParent().getDeathLimit();
		DungeonData data = DungeonData.getData(dungeon);
		// A player whose own deaths reach the limit is frozen at the respawn point. When every
		// online challenger has a spectate dummy, the dungeon fails.
		if (limit.getLimitType() == DeathLimit.LimitType.PLAYER && data.getDeaths().getOrDefault(player.getUniqueId(), 0) >= limit.getLimit()) {
			dungeon.freezePlayer(player, event.getRespawnLocation());
			if (data.getOnlineChallengers().stream()
					.allMatch(p -> MythicDungeons.inst().getPlayerManager().getData(p).getSpectateDummy() != null))
				dungeon.end(false);
		}
	}
}
