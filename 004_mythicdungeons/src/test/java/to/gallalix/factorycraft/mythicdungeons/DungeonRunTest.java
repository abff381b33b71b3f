/*
 * Runs whole dungeons on two groups written by start. "run" is the sample with two stages; it
 * sends players back to where they were at the end. "kinds" has one stage that is both initial and
 * end, with one objective of each kind. begin creates an instance with Steve as its only
 * challenger and starts it. The tests then push events through console commands, ticks and direct
 * event calls, and check the current stage, entities, money, items, game mode and where players
 * stand.
 */
package to.gallalix.factorycraft.mythicdungeons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import to.gallalix.factorycraft.mythicdungeons.dungeons.BlacklistItem;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.MythicMobObjective;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * A dungeon runs: the sample group with two stages, start (a MythicMob to kill, a spawner on completion) and end
 */
class DungeonRunTest {
	@TempDir
	Path dir;
	Console c;
	/**
	 * Joined in start and set to adventure mode, so each test can tell whether his saved game mode
	 * is restored.
	 */
	Player steve;
	DungeonGroup group;

	@BeforeEach
	void start() throws IOException {
		Path data = SampleGroups.data(dir, SampleGroups.NO_ITEM_HOOKS);
		Path from = Path.of("src/test/resources/groups/sample");
		SampleGroups.copy(from, data.resolve("groups/run"));
		Path general = data.resolve("groups/run/general.yml");
		// PREVIOUS replaces DESIGNATED, so at the end players return to where they were before the
		// dungeon; the runs check this with their saved location.
		Files.writeString(general, Files.readString(general).replace("TeleportTo: DESIGNATED", "TeleportTo: PREVIOUS"));
		// The start action spawns SkeletonKing after a delay of 10 ticks. Its completion spawns
		// the Guard through a spawner. The end stage begins 40 ticks after the branch and spawns
		// Herald 5 ticks after it completes.
		Files.writeString(data.resolve("groups/run/stages.yml"), "Stages:\n"
				+ "  start:\n    Options: {Initial: true}\n"
				+ "    Actions: ['MythicMob{type=SkeletonKing;at=LOCATION;world=world;x=104;y=64;z=208;yaw=0;pitch=0;delay=10}']\n"
				+ "    Objectives: ['MythicMob{type=SkeletonKing}']\n"
				+ "    Completions: ['MythicSpawner{type=Guard;world=world;x=102;y=64;z=209;yaw=0;pitch=0;settings=guards.yml}']\n"
				+ "    FailActions: ['MythicMob{type=Ghost;at=LOCATION;world=world;x=103;y=64;z=203;yaw=0;pitch=0}']\n"
				+ "    Branches: ['Branch{id=end}']\n    Displays: {Scoreboard: {Interval: 20, ScrollInterval: 20, Titles: ['&6Run'], Lines: ['&fA', '&fB']}}\n"
				+ "  end:\n    Options: {End: true, Delay: 40}\n    Objectives: ['Mob{type=ZOMBIE;name=Guard}']\n"
				+ "    Completions: ['MythicMob{type=Herald;at=LOCATION;world=world;x=105;y=64;z=208;yaw=0;pitch=0;delay=5}']\n"
				+ "    Displays: {Scoreboard: {Interval: 20, ScrollInterval: 20, Titles: ['&6Run'], Lines: ['&fC']}}\n");
		// A 3 by 3 by 3 box from 101 64 201 to 103 66 203, shared by the three block objectives.
		String region = "world1=world;x1=101;y1=64;z1=201;world2=world;x2=103;y2=66;z2=203";
		SampleGroups.copy(from, data.resolve("groups/kinds"));
		Path kinds = data.resolve("groups/kinds/general.yml");
		Files.writeString(kinds, Files.readString(kinds).replace("BlockBreak: true", "BlockBreak: false\n  TeleportBack: false"));
		// Fourteen objectives, one of each kind. A single stage marked both initial and end, so
		// completing them all ends the dungeon.
		Files.writeString(data.resolve("groups/kinds/stages.yml"), "Stages:\n  all:\n    Options: {Initial: true, End: true}\n    Objectives:\n"
				+ "    - BlockBreak{" + region + ";material=STONE;amount=1}\n    - BlockPlace{" + region + ";material=DIRT;amount=1}\n"
				+ "    - BlockInteract{" + region + ";material=STONE;right=false;type=ALL;amount=1}\n    - ChatMessage{message=\"open sesame\";cancel=true}\n"
				+ "    - Checkpoint{id=hall}\n    - Damage{damage=1;time=1}\n    - HasItem{0=\"{type=DIAMOND}\"}\n    - Mob{type=PIG}\n"
				+ "    - MythicMob{type=SkeletonKing}\n    - NPCInteract{id=3}\n    - BuffClaim{id=speed}\n    - LootChest{id=loot}\n"
				+ "    - PlayerPickup{item=\"{type=GOLD_INGOT}\"}\n    - ContainerPickup{world=world;x=105;y=64;z=211;item=\"{type=EMERALD}\"}\n");
		c = new Console(dir.toFile(), line -> {
		}, new File("target/classes"));
		group = MythicDungeons.inst().getDungeonManager().getGroups().get("run");
		c.run("join Steve");
		steve = c.getServer().getPlayerExact("Steve");
		// Adventure mode here is what the quit and end checks expect to see saved and restored.
		steve.setGameMode(GameMode.ADVENTURE);
	}

	// as NPCClickHandler's auto-start does
	private Dungeon begin() {
		// No tick runs here, so the delayed start action is still pending when this returns.
		Dungeon dungeon = group.createDungeon();
		DungeonData.getData(dungeon).getChallengers().add(steve.getUniqueId());
		dungeon.start();
		return dungeon;
	}

	private Entity named(String name) {
		// Returns the first entity in Steve's world with exactly this custom name, or null if none
		// exists yet.
		return steve.getWorld().getEntities().stream().filter(e -> name.equals(e.getCustomName())).findFirst().orElse(null);
	}

	@Test
	void startPlacesTheMapTeleportsAndRunsTheInitialStage() {
		// Kept as its own copy, so the teleport at start cannot change the value compared later.
		Location before = steve.getLocation().clone();
		Dungeon dungeon = begin();
		// Stone at the map's first block shows the schematic was pasted.
		assertEquals(Material.STONE, steve.getWorld().getBlockAt(101, 64, 201).getType());
		assertEquals(new Location(steve.getWorld(), 101, 65, 201, 45, 0), steve.getLocation());
		assertEquals(before, MythicDungeons.inst().getPlayerManager().getData(steve).getPreviousLocation());
		assertEquals(GameMode.ADVENTURE, MythicDungeons.inst().getPlayerManager().getData(steve).getPreviousGameMode());
		assertEquals(dungeon, MythicDungeons.inst().getDungeonManager().getJoined(steve));
		c.run("tick 9");
		assertNull(named("SkeletonKing"));
		// Spawns happen after tick 10: none after 9 ticks, and the king is there after 11.
		c.run("tick 2");
		assertEquals(104, named("SkeletonKing").getLocation().getX());
		assertEquals("start", DungeonData.getData(dungeon).getCurrentStage().getId());
	}

	@Test
	void killsCompleteStagesBranchToTheEndAndTheDungeonEndsWithRewards() {
		Location before = steve.getLocation().clone();
		Dungeon dungeon = begin();
		c.run("tick 11");
		// A Guard killed outside the dungeon must not complete the end stage's Mob objective
		// later.
		Entity outside = c.getServer().getWorlds().get(0).spawnEntity(new Location(steve.getWorld(), 0, 64, 0), org.bukkit.entity.EntityType.ZOMBIE);
		outside.setCustomName("Guard");
		c.run("kill " + outside.getEntityId());
		c.run("kill " + named("SkeletonKing").getEntityId());
		c.run("tick");
		Entity guard = named("Guard");
		assertEquals(102, guard.getLocation().getX());
		// No stage is current during the end stage's 40-tick delay.
		assertNull(DungeonData.getData(dungeon).getCurrentStage());
		c.run("tick 40");
		assertEquals("end", DungeonData.getData(dungeon).getCurrentStage().getId());
		assertEquals(List.of("[server] sidebar of Steve: &6Run", "[server] 1 &fC&0&1"), c.run("scoreboard Steve")); // not stage 1's lines
		c.run("kill " + guard.getEntityId());
		// Completing the end stage ends the dungeon at once, before its delayed completion runs.
		assertTrue(DungeonData.getData(dungeon).isEnded());
		c.run("tick 5");
		assertEquals(105, named("Herald").getLocation().getX()); // the end stage's completion, after the end
		// The rewards paid out: 100 money from the first reward, plus the diamond and emeralds.
		assertEquals(100.0, MythicDungeons.econ.getBalance(steve));
		assertTrue(steve.getInventory().containsAtLeast(new ItemStack(Material.DIAMOND), 1));
		assertTrue(steve.getInventory().containsAtLeast(new ItemStack(Material.EMERALD), 2));
		assertTrue(group.hasDungeon(0));
		c.run("tick");
		// The instance still exists right after the end, and the sidebar tells the player the
		// dungeon is over.
		assertTrue(c.run("scoreboard Steve").toString().contains("The dungeon is over"));
		// After 15 * 20 ticks players are sent back with their previous location and game mode,
		// and the slot is freed: next slot 0 again.
		c.run("tick " + 15 * 20);
		assertTrue(c.run("scoreboard Steve").get(0).endsWith(": none"));
		assertEquals(before, steve.getLocation());
		assertEquals(GameMode.ADVENTURE, steve.getGameMode());
		assertFalse(group.hasDungeon(0));
		assertNull(MythicDungeons.inst().getDungeonManager().getJoined(steve));
		assertEquals(0, group.getNextSlot());
	}

	@Test
	void aMythicMobKillCountsOnlyWithinTheObjectivesLevels() {
		// Swaps in an objective that needs at least level 2 in place of the file's first
		// objective, before the instance copies the stages.
		group.getStages().get(0).getObjectives().set(0, new MythicMobObjective(0, new JsonConfig("MythicMob{type=SkeletonKing;minlevel=2}")));
		Dungeon dungeon = begin();
		c.run("tick 11");
		c.run("kill " + named("SkeletonKing").getEntityId());
		c.run("tick");
		assertEquals("start", DungeonData.getData(dungeon).getCurrentStage().getId()); // a mob spawned without a level is of level 1
	}

	@Test
	void eachObjectiveKindCompletesOnItsEventInARunningDungeonOnly() {
		c.run("join Alex");
		c.run("give Alex DIAMOND");
		// Alex is not in the dungeon. His break, chat and move come before or outside the run and
		// must leave all 14 objectives open.
		c.run("break Alex 101 64 201");
		group = MythicDungeons.inst().getDungeonManager().getGroups().get("kinds");
		Dungeon dungeon = begin();
		c.run("tick");
		c.run("chat Alex open sesame");
		c.run("move Alex 8 64 13");
		assertEquals(14, DungeonData.getData(dungeon).getCurrentStage().getObjectives().stream().filter(o -> !o.isCompleted()).count());
		c.run("click Steve left block");
		c.run("break Steve 101 64 201");
		c.run("place Steve DIRT 102 65 202");
		c.run("chat Steve open sesame");
		// cancel=true hides the matching chat message from other players.
		assertFalse(c.output().contains("[Alex] <Steve> open sesame"), c.output().toString());
		c.run("move Steve 8 64 13");
		assertEquals(List.of("hall"), DungeonData.getData(dungeon).getCheckpointReached());
		c.run("tick"); // the checkpoint objective is looked at each tick
		Entity pig = steve.getWorld().spawnEntity(new Location(steve.getWorld(), 102, 64, 202), org.bukkit.entity.EntityType.PIG);
		// Steve hits the pig before it dies, so the damage and the kill are both his.
		c.run("attack Steve " + pig.getEntityId());
		c.run("kill " + pig.getEntityId());
		// Spawned directly through the MythicMobs API rather than by a stage action.
		Entity king = io.lumine.mythic.bukkit.MythicBukkit.inst().getMobManager().spawnMob("SkeletonKing", new Location(steve.getWorld(), 103, 64, 203)).getEntity().getBukkitEntity();
		c.run("kill " + king.getEntityId());
		c.run("npc Steve 3");
		c.run("move Steve 5 65 6");
		c.run("tick 600"); // the buff's time in range
		c.run("move Steve 104 65 210");
		c.run("click Steve right block");
		Entity gold = steve.getWorld().dropItem(steve.getLocation(), new ItemStack(Material.GOLD_INGOT));
		c.run("pickup Steve " + gold.getEntityId());
		c.run("chest 105 64 211 EMERALD");
		c.run("open Steve 105 64 211");
		c.run("slot Steve 0");
		c.run("give Steve DIAMOND");
		// Every objective but one is complete now. The next 20 ticks complete it, and since this
		// stage is also the end, the dungeon ends.
		assertEquals(1, DungeonData.getData(dungeon).getCurrentStage().getObjectives().stream().filter(o -> !o.isCompleted()).count());
		c.run("tick 20");
		assertTrue(DungeonData.getData(dungeon).isEnded());
	}

	@Test
	void rulesHoldForPlayersInTheDungeonOnly() {
		c.run("join Alex");
		Player alex = c.getServer().getPlayerExact("Alex");
		begin();
		c.run("break Steve 101 64 201");
		c.run("break Alex 101 64 202");
		c.run("as Steve /party");
		c.run("as Steve /spawn");
		c.run("as Alex /spawn");
		c.run("chat Alex hi");
		c.run("chat Steve yo");
		List<String> out = c.output();
		// Steve, inside, cannot break the map's block, while Alex, outside, can break the block
		// next to it.
		assertTrue(out.contains("[server] not broken STONE at 101 64 201") && out.contains("[server] broken AIR at 101 64 202"), out.toString());
		assertEquals(1, out.stream().filter(l -> l.startsWith("[Steve] Unknown command")).count(), out.toString());
		assertTrue(out.stream().anyMatch(l -> l.startsWith("[Alex] Unknown command")), out.toString());
		// Chat does not cross between a player inside the dungeon and one outside.
		assertFalse(out.contains("[Steve] <Alex> hi") || out.contains("[Alex] <Steve> yo"), out.toString());
		// a blacklisted item is refused at the entrance only, and usable inside
		group.setBlacklistItem(new BlacklistItem(List.of("{type=STICK}")));
		PlayerInteractEvent use = new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, null, EquipmentSlot.HAND);
		c.getServer().getPluginManager().callEvent(use);
		// A stick blacklisted after the dungeon started does not stop Steve from using it inside.
		assertFalse(use.isCancelled());
		// PvP
		group.setBlockPvP(true);
		c.run("attack Alex " + steve.getEntityId());
		// With PvP blocked, Alex's hit leaves Steve at full health 20.0.
		assertEquals(20.0, steve.getHealth());
		// an arrow that Alex shot
		class Shot extends Entity implements Projectile {
			Shot() {
				super(alex.getLocation(), EntityType.ARROW);
			}

			public ProjectileSource getShooter() {
				return alex;
			}
		}
		EntityDamageByEntityEvent shot = new EntityDamageByEntityEvent(new Shot(), steve, 2);
		c.getServer().getPluginManager().callEvent(shot);
		assertTrue(shot.isCancelled());
		c.run("perm Alex MythicDungeons.Bypass.Dungeons.PvP");
		c.run("attack Alex " + steve.getEntityId());
		// With the bypass permission, Alex's hit goes through: 20.0 - 1.0 = 19.0.
		assertEquals(19.0, steve.getHealth());
		// out of the map: back to a spawn (no checkpoint reached yet); the checkpoint, reached when TeleportBack is off
		c.run("move Steve 0 64 0");
		assertEquals(101, steve.getLocation().getX());
		group.setTeleportBack(false);
		// With TeleportBack off for this single move, Steve can reach the gate checkpoint, and it
		// is recorded.
		c.run("move Steve 2 64 2");
		group.setTeleportBack(true);
		// deaths: penalty 1 (10 money, 2 dirt), items dropped, level and potions kept, auto respawn at the checkpoint
		MythicDungeons.econ.depositPlayer(steve, 50);
		c.run("give Steve DIRT 3");
		c.run("give Steve STICK");
		steve.setLevel(5);
		steve.addPotionEffect(new org.bukkit.potion.PotionEffect(org.bukkit.potion.PotionEffectType.SPEED, 100, 1));
		c.run("die Steve");
		c.run("tick");
		// The first penalty costs 10: 50 - 10 = 40.0. It takes 2 of the 3 dirt, and the remaining
		// 1 is dropped with the stick.
		assertEquals(40.0, MythicDungeons.econ.getBalance(steve));
		assertFalse(steve.getInventory().containsAtLeast(new ItemStack(Material.DIRT), 1));
		assertEquals(List.of(1), steve.getWorld().getEntities().stream().filter(e -> e instanceof Item && ((Item) e).getItemStack().getType() == Material.DIRT)
				.map(e -> ((Item) e).getItemStack().getAmount()).collect(Collectors.toList()));
		assertFalse(steve.getInventory().containsAtLeast(new ItemStack(Material.STICK), 1));
		assertEquals(5, steve.getLevel());
		assertEquals(1, steve.getActivePotionEffects().size());
		assertTrue(c.output().stream().anyMatch(l -> l.startsWith("[Steve]") && l.endsWith("You respawned at checkpoint Gate.")), c.output().toString());
		// Only the coordinates are compared, because the checkpoint spawn has its own yaw.
		assertEquals(new Location(steve.getWorld(), 2, 64, 2), new Location(steve.getWorld(), steve.getLocation().getX(), steve.getLocation().getY(), steve.getLocation().getZ()));
		c.run("die Steve");
		c.run("tick");
		// The second penalty is 25.5: 40.0 - 25.5 = 14.5. The dungeon goes on.
		assertEquals(14.5, MythicDungeons.econ.getBalance(steve));
		assertFalse(DungeonData.getData(group.getDungeon(0)).isEnded());
		c.run("die Steve");
		c.run("tick");
		// The third death reaches the limit of "player 3": Steve becomes a spectator, and as the
		// only challenger his loss ends the dungeon.
		assertEquals(GameMode.SPECTATOR, steve.getGameMode());
		assertTrue(DungeonData.getData(group.getDungeon(0)).isEnded());
	}

	@Test
	void quitSavesLocationGameModeAndDataUnfreezesAndLeavesTheRoomInBungeeMode() {
		// With BungeeMode on, quitting also takes the player out of the room he is in.
		MythicDungeons.inst().getConfig().set("BungeeMode", true);
		Dungeon dungeon = begin();
		to.gallalix.factorycraft.mythicdungeons.rooms.TempRoom room = MythicDungeons.inst().getRoomManager().createTemp("run");
		MythicDungeons.inst().getRoomManager().join(room, steve.getUniqueId());
		// Freezing first lets the test show that quitting undoes it and still gives back adventure
		// mode.
		dungeon.freezePlayer(steve);
		Location at = steve.getLocation().clone();
		c.run("quit Steve");
		assertEquals(at, DungeonData.getData(dungeon).getPreviousLocation().get(steve.getUniqueId()));
		assertEquals(GameMode.ADVENTURE, steve.getGameMode());
		assertNull(MythicDungeons.inst().getRoomManager().getRoomIn(steve.getUniqueId()));
		// The player's data is written to a JSON file named by his UUID.
		assertTrue(new File(dir.toFile(), "plugins/MythicDungeons/players/" + steve.getUniqueId() + ".json").exists());
	}

	@Test
	void aPlayerWhoQuitAndCameBackIsSentBackAtTheEnd() {
		Location before = steve.getLocation().clone();
		Dungeon dungeon = begin();
		c.run("quit Steve");
		// Steve comes back as a new Player object, so the check after the end fetches him again by
		// name.
		c.run("join Steve");
		dungeon.end(true);
		c.run("tick " + 15 * 20);
		assertEquals(before, c.getServer().getPlayerExact("Steve").getLocation());
	}

	@Test
	void expireFailsRunsFailActionsAndSendsPlayersBack() {
		Location before = steve.getLocation().clone();
		begin();
		// A second instance takes the next slot, so each one's fail actions can be told apart by
		// position.
		group.createDungeon().start();
		// 600 * 20 + 1 ticks passes the expire time, which fails both instances.
		c.run("tick " + (600 * 20 + 1));
		// each instance's fail actions act in its own slot (the second one is 10 + 2 blocks east)
		assertEquals(List.of(103.0, 115.0), steve.getWorld().getEntities().stream().filter(e -> "Ghost".equals(e.getCustomName()))
				.map(e -> e.getLocation().getX()).sorted().collect(Collectors.toList()));
		// A failed run pays no reward.
		assertEquals(0.0, MythicDungeons.econ.getBalance(steve));
		// The same 15 * 20 ticks as after a normal end send Steve back and free slot 0.
		c.run("tick " + 15 * 20);
		assertEquals(before, steve.getLocation());
		assertFalse(group.hasDungeon(0));
	}
}
