/*
 * Updates the objectives of the running stage from events in running dungeons, then calls
 * checkStage on that dungeon. Most handlers call checkStage once their loop ends, but the move
 * handler does not. The static helpers at, in and stage find the running dungeon by location or by
 * player, and that dungeon's current stage. RuleHandler uses in as well. Two maps are kept across
 * events. One counts kills for each Mob objective. The other remembers the last dungeon player to
 * hit each entity, so a kill outside the map is still credited to that player's dungeon. The move
 * handler adds checkpoints to DungeonData as they are reached, and RuleHandler later reads that
 * list to choose a teleport-back spawn.
 */
package to.gallalix.factorycraft.mythicdungeons.handlers.dungeons;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.mobs.ActiveMob;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Checkpoint;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.LootChest;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Stage;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.BlockBreakObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.BlockInteractObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.BlockPlaceObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.ChatMessageObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.ContainerPickupObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.DamageObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.LootChestObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.MobObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.MythicMobObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.NPCInteractObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.Objective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.PlayerPickupObjective;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.Utils;

/*
 * Updates the objectives of the running stage from what happens in a running dungeon, then lets the dungeon check its stage
 */
public class StageHandler implements Listener {
	// kills counted for Mob objectives of an amount (the objective keeps only whether it is done)
	private final Map<Objective, Integer> kills = new IdentityHashMap<>();
	// the last player in a running dungeon who hit each entity
	private final Map<Entity, Player> hitBy = new WeakHashMap<>();

	/*
	 * The running dungeon whose map holds the location, or null
	 */
	static Dungeon at(Location location) {
		// Returns the first running dungeon, in map iteration order, whose region holds the
		// location. If regions overlap, whichever is found first wins.
		for (DungeonGroup group : MythicDungeons.inst().getDungeonManager().getGroups().values()) {
			for (Dungeon dungeon : group.getDungeons().values()) {
				if (DungeonData.getData(dungeon).isRunning() && Utils.inRegion(location, dungeon.getMin(), dungeon.getMax()))
					return dungeon;
			}
		}
		return null;
	}

	/*
	 * The running dungeon the player is in, or null
	 */
	static Dungeon in(Player player) {
		// A joined dungeon counts only while it is running.
		Dungeon dungeon = MythicDungeons.inst().getDungeonManager().getJoined(player);
		return dungeon != null && DungeonData.getData(dungeon).isRunning() ? dungeon : null;
	}

	static Stage stage(Dungeon dungeon) {
		// A null dungeon gives a null stage, so each handler can test a single value.
		return dungeon == null ? null : DungeonData.getData(dungeon).getCurrentStage();
	}

	@EventHandler
	public void onDeath(EntityDeathEvent event) {
		Entity entity = event.getEntity();
		// The entry is taken out on every death, even when nothing is counted.
		Player killer = hitBy.remove(entity);
		// a kill in the map, or by a player of the dungeon
		Dungeon dungeon = at(entity.getLocation()) != null ? at(entity.getLocation()) : killer != null ? in(killer) : null;
		Stage stage = stage(dungeon);
		if (stage == null)
			return;
		// Null when MythicMobs is not loaded or the entity is not a Mythic mob.
		ActiveMob mythic = MythicBukkit.inst() != null ? MythicBukkit.inst().getMobManager().getActiveMob(entity.getUniqueId()).orElse(null) : null;
		for (Objective objective : stage.getObjectives()) {
			if (objective instanceof MythicMobObjective) {
				MythicMobObjective mm = (MythicMobObjective) objective;
				// Both level bounds are inclusive: with a range of 5 to 10, a level 10 mob counts.
				if (mythic != null && mm.type.equals(mythic.getMobType()) && mythic.getLevel() >= mm.minLevel && mythic.getLevel() <= mm.maxLevel)
					mm.mobKilled++;
			}
			if (objective instanceof MobObjective) {
				MobObjective mob = (MobObjective) objective;
				if (mob.types.contains(entity.getType()) && (mob.name == null || mob.name.equals(entity.getCustomName()))) {
					// The IdentityHashMap keys on the objective instance, so two equal objectives
					// keep separate counts. With an amount of 3, the third kill marks the
					// objective done.
					int n = kills.merge(mob, 1, Integer::sum);
					if (n >= mob.amount)
						mob.killed = true;
				}
			}
		}
		dungeon.checkStage();
	}

	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event) {
		// Only a player damager counts. For an arrow the damager is the projectile, so such hits
		// neither count nor set the last hitter.
		if (!(event.getDamager() instanceof Player) || event.isCancelled())
			return;
		Dungeon dungeon = in((Player) event.getDamager());
		Stage stage = stage(dungeon);
		if (stage == null)
			return;
		hitBy.put(event.getEntity(), (Player) event.getDamager());
		for (Objective objective : stage.getObjectives()) {
			if (objective instanceof DamageObjective) {
				DamageObjective damage = (DamageObjective) objective;
				// Raw damage is taken before armour and other reductions, and final damage after
				// them. Each hit at or above the threshold adds one.
				if ((damage.raw ? event.getDamage() : event.getFinalDamage()) >= damage.damage)
					damage.damaged++;
			}
		}
		dungeon.checkStage();
	}

	// counts a block of a listed material inside the objective's region; true when the counts reach what the objective asks
	private static boolean count(Block block, Location min, Location max, List<String> material, Map<String, Integer> map,
			boolean combined, int amount) {
		// Materials are compared by their enum name, such as "STONE".
		String name = block.getType().name();
		if (!material.contains(name) || !Utils.inRegion(block.getLocation(), min, max))
			return false;
		map.merge(name, 1, Integer::sum);
		// In combined mode, all counts are summed: with an amount of 5, three stone and two dirt
		// reach it. Otherwise, every material counted so far must reach the amount, taken as at
		// least 1. Materials that were never counted are not part of that test.
		return combined ? map.values().stream().mapToInt(Integer::intValue).sum() >= amount
				: map.values().stream().allMatch(n -> n >= Math.max(amount, 1));
	}

	/**
	 * HIGH runs after RuleHandler's default priority. A break that a group rule cancelled is
	 * therefore seen as cancelled here and does not count.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onBreak(BlockBreakEvent event) {
		Dungeon dungeon = in(event.getPlayer());
		Stage stage = stage(dungeon);
		if (stage == null || event.isCancelled())
			return;
		for (Objective objective : stage.getObjectives()) {
			if (objective instanceof BlockBreakObjective) {
				BlockBreakObjective o = (BlockBreakObjective) objective;
				// The broke flag is only ever set to true here, never cleared.
				if (count(event.getBlock(), o.min, o.max, o.material, o.map, o.type == BlockBreakObjective.ObjectiveType.AMOUNT_COMBINED, o.amount))
					o.broke = true;
			}
		}
		dungeon.checkStage();
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPlace(BlockPlaceEvent event) {
		Dungeon dungeon = in(event.getPlayer());
		Stage stage = stage(dungeon);
		if (stage == null || event.isCancelled())
			return;
		for (Objective objective : stage.getObjectives()) {
			if (objective instanceof BlockPlaceObjective) {
				BlockPlaceObjective o = (BlockPlaceObjective) objective;
				// Same as breaking, for blocks placed, and this also runs after the group's place
				// rule.
				if (count(event.getBlockPlaced(), o.min, o.max, o.material, o.map, o.type == BlockPlaceObjective.ObjectiveType.AMOUNT_COMBINED, o.amount))
					o.placed = true;
			}
		}
		dungeon.checkStage();
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onInteract(PlayerInteractEvent event) {
		Dungeon dungeon = in(event.getPlayer());
		Stage stage = stage(dungeon);
		if (stage == null || !event.hasBlock())
			return;
		// Physical actions and clicks in the air match neither side.
		boolean left = event.getAction() == Action.LEFT_CLICK_BLOCK;
		boolean right = event.getAction() == Action.RIGHT_CLICK_BLOCK;
		// a loot chest is opened by a right click on its block
		LootChest chest = !right ? null : dungeon.getLootChests().stream()
				.filter(l -> l.getLocation().getBlock().getLocation().equals(event.getClickedBlock().getLocation())).findFirst().orElse(null);
		for (Objective objective : stage.getObjectives()) {
			if (objective instanceof LootChestObjective && chest != null && ((LootChestObjective) objective).chestId.equals(chest.getId()))
				((LootChestObjective) objective).chestOpened = true;
			if (objective instanceof BlockInteractObjective) {
				BlockInteractObjective o = (BlockInteractObjective) objective;
				Block block = event.getClickedBlock();
				// The click side must be enabled on the objective, and the block must be of a
				// listed material inside the region. Each match adds one to that material's count.
				if (((left && o.left) || (right && o.right)) && o.material.contains(block.getType().name())
						&& Utils.inRegion(block.getLocation(), o.min, o.max)) {
					o.map.merge(block.getType().name(), 1, Integer::sum);
					if (o.cancel)
						event.setCancelled(true);
				}
			}
		}
		dungeon.checkStage();
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onChat(AsyncPlayerChatEvent event) {
		Dungeon dungeon = in(event.getPlayer());
		Stage stage = stage(dungeon);
		if (stage == null)
			return;
		for (Objective objective : stage.getObjectives()) {
			if (objective instanceof ChatMessageObjective) {
				ChatMessageObjective o = (ChatMessageObjective) objective;
				// The whole message must match exactly, including case.
				if (event.getMessage().equals(o.message)) {
					o.hasSaid = true;
					if (o.cancel)
						event.setCancelled(true);
				}
			}
		}
		dungeon.checkStage();
	}

	// whether the place is at the checkpoint: in its region, within its range of its location, or of one of its points
	static boolean reached(Checkpoint cp, Location l) {
		// A checkpoint is reached in three ways: inside its region when both corners are set,
		// within range of its location, or within range of any of its points. For example, with a
		// range of 3, a point 2.5 blocks away is reached.
		if (cp.getMin() != null && cp.getMax() != null && Utils.inRegion(l, cp.getMin(), cp.getMax()))
			return true;
		// The world is checked first because Bukkit's distance throws when two locations are in
		// different worlds.
		if (cp.getLocation() != null && cp.getLocation().getWorld().equals(l.getWorld()) && cp.getLocation().distance(l) <= cp.getRange())
			return true;
		return cp.getPoint().stream().anyMatch(p -> p.getWorld().equals(l.getWorld()) && p.distance(l) <= cp.getRange());
	}

	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Dungeon dungeon = in(event.getPlayer());
		if (dungeon == null || event.isCancelled())
			return;
		DungeonData data = DungeonData.getData(dungeon);
		for (Checkpoint cp : dungeon.getCheckpoints()) {
			if (!reached(cp, event.getTo()))
				continue;
			// Each checkpoint id is added once, in the order first reached. One move can add
			// several, in the order of getCheckpoints.
			if (!data.getCheckpointReached().contains(cp.getId()))
				data.getCheckpointReached().add(cp.getId());
		}
	}

	@EventHandler
	public void onPickup(EntityPickupItemEvent event) {
		if (!(event.getEntity() instanceof Player) || event.isCancelled())
			return;
		Dungeon dungeon = in((Player) event.getEntity());
		Stage stage = stage(dungeon);
		if (stage == null)
			return;
		for (Objective objective : stage.getObjectives()) {
			if (objective instanceof PlayerPickupObjective) {
				PlayerPickupObjective o = (PlayerPickupObjective) objective;
				ItemStack item = ItemParser.fromString(o.item);
				// The objective's item string is parsed on every pickup. Stacks are not added
				// together: an objective asking for 4 diamonds is not met by a picked-up stack of
				// 3.
				if (item != null && item.isSimilar(event.getItem().getItemStack()) && event.getItem().getItemStack().getAmount() >= item.getAmount())
					o.picked = true;
			}
		}
		dungeon.checkStage();
	}

	// an item taken out of the container at the objective's place
	@EventHandler(priority = EventPriority.HIGH)
	public void onContainer(InventoryClickEvent event) {
		// The clicker must be a player and the click not cancelled. The clicked slot must hold an
		// item and lie in the top inventory, whose raw slots run from 0 to its size minus 1. That
		// top inventory must belong to a container block.
		if (!(event.getWhoClicked() instanceof Player) || event.isCancelled() || event.getCurrentItem() == null
				|| !(event.getView().getTopInventory().getHolder() instanceof Container) || event.getRawSlot() >= event.getView().getTopInventory().getSize())
			return;
		Dungeon dungeon = in((Player) event.getWhoClicked());
		Stage stage = stage(dungeon);
		if (stage == null)
			return;
		Location at = ((Container) event.getView().getTopInventory().getHolder()).getLocation();
		ItemStack taken = event.getCurrentItem();
		for (Objective objective : stage.getObjectives()) {
			if (objective instanceof ContainerPickupObjective) {
				ContainerPickupObjective o = (ContainerPickupObjective) objective;
				// The container must be at the objective's block location. Fuzzy matching compares
				// only the material; otherwise the item must be similar.
				if (!o.loc.getBlock().getLocation().equals(at) || !(o.fuzzy ? taken.getType() == o.picked.getType() : taken.isSimilar(o.picked)))
					continue;
				// The amount on the objective's own item stack is the running total: taking 16
				// adds 16 to it.
				o.picked.setAmount(o.picked.getAmount() + taken.getAmount());
				// With remove on, the click is cancelled and the slot is emptied, so the item goes
				// to neither the cursor nor the inventory.
				if (o.remove) {
					event.setCancelled(true);
					event.getView().getTopInventory().setItem(event.getRawSlot(), null);
				}
			}
		}
		dungeon.checkStage();
	}

	@EventHandler
	public void onNPC(NPCRightClickEvent event) {
		Dungeon dungeon = in(event.getClicker());
		Stage stage = stage(dungeon);
		if (stage == null)
			return;
		for (Objective objective : stage.getObjectives()) {
			if (objective instanceof NPCInteractObjective) {
				NPCInteractObjective o = (NPCInteractObjective) objective;
				// Only objectives that accept right clicks and name this NPC's id are marked.
				if (o.right && o.npcId == event.getNPC().getId())
					o.interacted = true;
			}
		}
		dungeon.checkStage();
	}
}
