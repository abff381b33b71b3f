/*
 * Checks what the players of a running sample-group dungeon see and what the stage's objects do to
 * them: action bar, boss bar and sidebar text, the buff, checkpoint, loot chest, teleporter,
 * traps, holograms and particles. start copies the sample group into a fresh data folder and
 * rewrites its general settings and its single playable stage. It then builds the console, which
 * loads the groups, and joins Steve and Alex. begin makes an instance with both as challengers.
 * Each test drives the server through console commands and ticks, and reads the printed lines from
 * a saved index with since.
 */
package to.gallalix.factorycraft.mythicdungeons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;

/*
 * Displays and the objects of a running dungeon (the sample group; its stage shows an action bar, a boss bar and a
 * sidebar, and waits for two stones, the checkpoint gate, the loot chest and the buff)
 */
class DisplayTest {
	/**
	 * JUnit gives each test its own empty folder, so files written by one test never reach
	 * another.
	 */
	@TempDir
	Path dir;
	/**
	 * Built anew for each test; its output() holds the lines printed so far, in order, and tests
	 * compare slices of it.
	 */
	Console c;
	Player steve, alex;
	/**
	 * Looked up only after the console has loaded the groups, so it is the group parsed from the
	 * files written in start.
	 */
	DungeonGroup group;

	@BeforeEach
	void start() throws IOException {
		Path data = SampleGroups.data(dir, SampleGroups.NO_ITEM_HOOKS);
		Path from = Path.of("src/test/resources/groups/sample");
		SampleGroups.copy(from, data.resolve("groups/sample"));
		Path general = data.resolve("groups/sample/general.yml");
		// The replace only takes effect if the copied general.yml holds "BlockBreak: true". The
		// inserted line keeps two spaces of indent, so TeleportBack lands in the same section.
		Files.writeString(general, Files.readString(general).replace("BlockBreak: true", "BlockBreak: false\n  TeleportBack: false"));
		// The objective order matters: index 0 BlockBreak, 1 Checkpoint, 2 LootChest, 3 BuffClaim,
		// and the tests fetch them by these indexes. Placeholders count from 1, so
		// %Checkpoint_2_cp% reads the second objective. The intervals 2, 3 and 20 set how often
		// each display is redrawn.
		Files.writeString(data.resolve("groups/sample/stages.yml"), "Stages:\n  start:\n    Options: {Initial: true}\n    Objectives:\n"
				+ "    - BlockBreak{world1=world;x1=101;y1=64;z1=201;world2=world;x2=103;y2=66;z2=203;material=STONE;amount=2}\n"
				+ "    - Checkpoint{id=gate;allplayer=true;sneak=true;time=10}\n    - LootChest{id=loot}\n    - BuffClaim{id=speed}\n    Branches: ['Branch{id=end}']\n    Displays:\n"
				+ "      ActionBar: {Interval: 2, Lines: ['&aBreak stone', '&eLeft %expire%']}\n"
				+ "      BossBar: {Interval: 3, Lines: ['&cStage 1', '{color=RED;progress=index;message=\"&cStones %BlockBreak_1_broke%\"}']}\n"
				+ "      Scoreboard: {Interval: 20, ScrollInterval: 20, Titles: ['&6Sample'], Lines: ['&fDone %BlockBreak_1_progress%', '%objective%'],"
				+ " Objectives: ['&7Stones', '&7%Checkpoint_2_cp% %Checkpoint_2_cpreached%']}\n"
				+ "  end:\n    Options: {End: true}\n    Objectives: ['ChatMessage{message=\"bye\"}']\n");
		// Built only after every file is written, because loading reads the groups folder at this
		// point. The listener ignores each line, and the tests read lines later through output().
		c = new Console(dir.toFile(), line -> {
		}, new File("target/classes"));
		group = MythicDungeons.inst().getDungeonManager().getGroups().get("sample");
		c.run("join Steve");
		c.run("join Alex");
		steve = c.getServer().getPlayerExact("Steve");
		alex = c.getServer().getPlayerExact("Alex");
	}

	/**
	 * Both players must be challengers before start so that the run includes them. The single tick
	 * lets the dungeon run once before a test measures anything.
	 */
	private Dungeon begin() {
		Dungeon dungeon = group.createDungeon();
		DungeonData.getData(dungeon).getChallengers().add(steve.getUniqueId());
		DungeonData.getData(dungeon).getChallengers().add(alex.getUniqueId());
		dungeon.start();
		c.run("tick");
		return dungeon;
	}

	/**
	 * Returns a subList view of the output. A view made before more lines were printed must not be
	 * reused, so callers ask for a new one after each command.
	 */
	private List<String> since(int from) {
		return c.output().subList(from, c.output().size());
	}

	/**
	 * Records the output size first so that only the lines printed by this one scoreboard command
	 * are returned.
	 */
	private List<String> sidebar(String name) {
		int at = c.output().size();
		c.run("scoreboard " + name);
		return since(at);
	}

	@Test
	void displaysCycleFollowProgressAndStop() {
		Dungeon dungeon = begin();
		int at = c.output().size();
		// Six ticks is a multiple of both the action bar interval (2) and the boss bar interval
		// (3), so each shows at least once.
		c.run("tick 6");
		List<String> out = since(at);
		assertTrue(out.containsAll(List.of("[Steve action bar] &f&aBreak stone", "[Steve boss bar] &cStones 0")), out.toString());
		// %expire% follows the wall clock (Utils.getTime of startedAt + expire time - now)
		assertTrue(out.stream().anyMatch(l -> l.matches("\\[Alex action bar\\] &f&eLeft (09:59|10:00)")), out.toString());
		// "[Steve boss bar] " is 17 characters long, so characters 17 to 19 are the colour code
		// the message starts with. Both boss bar lines start with &c, so the distinct codes must
		// join to just "&c".
		assertEquals("&c", out.stream().filter(l -> l.startsWith("[Steve boss bar]")).map(l -> l.substring(17, 19)).distinct().collect(Collectors.joining()));
		// The sidebar prints its title, then lines with descending scores. The %objective% line
		// shows the first Objectives entry, "&7Stones".
		assertEquals(List.of("[server] sidebar of Steve: &6Sample", "[server] 2 &fDone 0.0&0&2", "[server] 1 &7Stones&0&1"), sidebar("Steve"));
		c.run("break Steve 101 64 201");
		// Breaking one of the two stones makes progress 1/2 = 0.5. Twenty ticks cover one redraw
		// and one scroll, so the %objective% line moves to the checkpoint entry.
		c.run("tick 20");
		assertEquals("[server] 2 &fDone 0.5&0&2", sidebar("Steve").get(1));
		assertEquals("[server] 1 &7Gate &cNot reached&0&1", sidebar("Steve").get(2));
		// Quitting removes the player's own boss bar while the others keep theirs.
		c.run("quit Alex");
		assertTrue(c.output().contains("[Alex boss bar] (gone)"));
		at = c.output().size();
		// After the end, no stage display may remain: the boss bar is gone, no stage action bar
		// text follows, and the sidebar falls back to its default title.
		dungeon.end(false);
		c.run("tick 5");
		assertTrue(since(at).contains("[Steve boss bar] (gone)"), since(at).toString());
		assertFalse(since(at).stream().anyMatch(l -> l.startsWith("[Steve action bar] &f&")), since(at).toString());
		assertEquals("[server] sidebar of Steve: &5&lMythicDungeons", sidebar("Steve").get(0));
	}

	@Test
	void buffClaimedAfterItsTimeInRangeToTheTeamThenItsCooldown() {
		Dungeon dungeon = begin();
		// This spot is where the buff is placed; its hologram and its FLAME particle are drawn
		// above and at the same block.
		c.run("move Steve 5 65 6");
		// One tick short of the buff's 600-tick time in range, so nothing has been given yet.
		c.run("tick 599");
		assertEquals(0, steve.getActivePotionEffects().size());
		assertFalse(DungeonData.getData(dungeon).getCurrentStage().getObjectives().get(3).isCompleted());
		c.run("tick");
		assertTrue(c.output().containsAll(List.of("[Steve potion] SPEED 200 1", "[Alex potion] SPEED 200 1")));
		assertTrue(DungeonData.getData(dungeon).getCurrentStage().getObjectives().get(3).isCompleted());
		// The effects are cleared so that any effect seen later can only come from a new claim.
		steve.getActivePotionEffects().forEach(p -> steve.removePotionEffect(p.getType()));
		// 60 * 20 = 1200 ticks; no effect arrives during this cooldown, even though Steve stays in
		// range.
		c.run("tick " + 60 * 20);
		assertEquals(0, steve.getActivePotionEffects().size());
		c.run("tick 600");
		assertEquals(1, steve.getActivePotionEffects().size());
	}

	@Test
	void checkpointReachedIsRecordedServesRespawnAndCompletesItsObjectiveByItsOptions() {
		Dungeon dungeon = begin();
		// The checkpoint is recorded as soon as the move happens, with no tick needed.
		c.run("move Steve 2 64 2");
		assertEquals(List.of("gate"), DungeonData.getData(dungeon).getCheckpointReached());
		c.run("die Steve");
		c.run("respawn Steve");
		assertTrue(c.output().contains("[server] Steve respawns at 2.0 64.0 2.0"));
		// every player (allplayer), sneaking (sneak), for 10 ticks (time)
		c.run("sneak Steve");
		// Alex stands in the region without sneaking, so the all-player and sneak options keep the
		// objective open through the 20 ticks.
		c.run("move Alex 1 64 3");
		c.run("tick 20");
		assertFalse(DungeonData.getData(dungeon).getCurrentStage().getObjectives().get(1).isCompleted());
		c.run("sneak Alex");
		// Only 9 of the 10 required ticks have passed with both players sneaking; the next tick
		// completes the objective.
		c.run("tick 9");
		assertFalse(DungeonData.getData(dungeon).getCurrentStage().getObjectives().get(1).isCompleted());
		c.run("tick");
		assertTrue(DungeonData.getData(dungeon).getCurrentStage().getObjectives().get(1).isCompleted());
	}

	@Test
	void lootChestOpensItsItemsSharedAndRenewsAfterItsTime() {
		Dungeon dungeon = begin();
		// Standing next to the chest lets the right click hit it.
		c.run("move Steve 104 65 210");
		c.run("click Steve right block");
		assertTrue(c.output().contains("[Steve opens] &eLoot"));
		assertEquals("DIAMOND GOLD_INGOT", Stream.of(steve.getOpenInventory().getTopInventory().getContents()).filter(i -> i != null)
				.map(i -> i.getType().name()).collect(Collectors.joining(" ")));
		assertEquals(27, steve.getOpenInventory().getTopInventory().getSize());
		assertTrue(DungeonData.getData(dungeon).getCurrentStage().getObjectives().get(2).isCompleted());
		// Clearing Steve's view empties the chest for everyone, which shows its contents are
		// shared: Alex finds nothing.
		steve.getOpenInventory().getTopInventory().clear();
		c.run("move Alex 104 65 210");
		c.run("click Alex right block");
		assertEquals(0, Stream.of(alex.getOpenInventory().getTopInventory().getContents()).filter(i -> i != null).count());
		// 120 * 20 ticks matches the chest's renew value of 120, after which it holds its two
		// items again.
		c.run("tick " + 120 * 20);
		c.run("click Alex right block");
		assertEquals(2, Stream.of(alex.getOpenInventory().getTopInventory().getContents()).filter(i -> i != null).count());
	}

	@Test
	void teleporterAfterItsTimeThenItsCooldown() {
		begin();
		c.run("move Alex 105 64 205");
		// The teleporter needs 60 ticks on its pad; after 59 Alex has not moved.
		c.run("tick 59");
		assertEquals(205, alex.getLocation().getZ());
		c.run("tick");
		// The destination keeps its own yaw 90 and pitch 5.
		assertEquals(new Location(alex.getWorld(), 105, 72, 215, 90, 5), alex.getLocation());
		c.run("move Alex 105 64 205");
		// 39 * 20 = 780 ticks on the pad is still not enough. The further 80 ticks, 860 in all,
		// bring the teleport.
		c.run("tick " + 39 * 20);
		assertEquals(205, alex.getLocation().getZ());
		c.run("tick " + (20 + 60));
		assertEquals(215, alex.getLocation().getZ());
	}

	@Test
	void trapsActOnPlayersInThemOnly() {
		// Bob joins but is never a challenger, so he stands in the traps without being part of the
		// dungeon.
		c.run("join Bob");
		begin();
		c.run("move Steve 106 64 208");
		c.run("move Alex 102 64 212");
		c.run("move Bob 102 64 212");
		int at = c.output().size();
		// Forty ticks let each trap act once at least. Steve's spot gives 2.0 damage and poison,
		// Alex's gives 1.0, and Bob at the same spot as Alex gets nothing.
		c.run("tick 40");
		assertTrue(since(at).containsAll(List.of("[Steve hurt] 2.0 (health 18.0)", "[Steve potion] POISON 60 1", "[Alex hurt] 1.0 (health 19.0)")),
				since(at).toString());
		assertFalse(since(at).stream().anyMatch(l -> l.startsWith("[Bob")), since(at).toString());
		c.run("move Alex 107 64 211");
		c.run("tick 40");
		assertEquals(60, alex.getFireTicks());
		// The lava particle is drawn at the block centre, 107 + 0.5 and so on.
		assertTrue(steve.getWorld().getParticles().contains("LAVA 10 107.5 64.5 211.5"), steve.getWorld().getParticles().toString());
		assertEquals(20.0, c.getServer().getPlayerExact("Bob").getHealth());
	}

	@Test
	void hologramsAndEffectsOfTheObjectsShowTheirPhaseToThePlayersOfThatDungeonOnly() {
		c.run("join Bob");
		Dungeon dungeon = begin();
		c.run("move Alex 105 64 205");
		c.run("tick");
		int at = c.output().size();
		c.run("holograms");
		List<String> out = since(at);
		// Each player gets their own hologram, named after the object and the player's id. The
		// buff's sits 2.5 above its block, 65 + 2.5 = 67.5, the phase 1 offset that
		// DungeonGroupTest reads.
		assertEquals(1, out.stream().filter(l -> l.contains("Buff-speed_" + steve.getUniqueId() + " at 5.0 67.5 6.0 seen by [Steve]: &aSpeed")).count(), out.toString());
		// The teleporter's hologram appears once for each of the two challengers.
		assertEquals(2, out.stream().filter(l -> l.contains(" at 105.0 67.0 205.0 seen by [") && l.endsWith("]: &bUp!")).count(), out.toString());
		assertFalse(out.stream().anyMatch(l -> l.contains("Bob")), out.toString());
		// a checkpoint by its region's centre, one by its first point
		assertTrue(out.stream().anyMatch(l -> l.contains("Checkpoint-gate_" + steve.getUniqueId() + " at 2.0 67.0 2.0")), out.toString());
		assertTrue(out.stream().anyMatch(l -> l.contains("Checkpoint-hall_" + steve.getUniqueId() + " at 8.0 66.0 13.0")), out.toString());
		c.run("tick 20");
		// Only a player of this dungeon sees the buff's particles; Bob sees none.
		assertTrue(steve.getSeenParticles().contains("FLAME 1 5.0 65.0 6.0"), steve.getSeenParticles().toString());
		assertTrue(c.getServer().getPlayerExact("Bob").getSeenParticles().isEmpty());
		dungeon.end(true);
		at = c.output().size();
		c.run("holograms");
		// Ending the dungeon with true removes every hologram it made.
		assertEquals(0, since(at).stream().filter(l -> l.contains("DecentHolograms")).count());
	}
}
