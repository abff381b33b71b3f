/*
 * Drives the /board command through a scripted server console and checks the world, player, item,
 * text and plugin effects of its numbered branches. Before each test, a copy of the sample dungeon
 * group is edited into a group called board, and Steve joins as an operator. Helpers run a branch
 * as Steve and keep only his replies, or start a board dungeon with given challengers. The tests
 * mix /board calls with console commands such as tick, move, effect and party, then assert on the
 * resulting server state.
 */
package to.gallalix.factorycraft.mythicdungeons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eu.decentsoftware.holograms.api.DHAPI;
import standin.Console;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;

/*
 * BoardCommand (/board): the developer's experiments, one per first argument, by branch group
 */
class BoardCommandTest {
	/**
	 * A fresh temporary directory per test holds the server and plugin data, so no state carries
	 * over between tests.
	 */
	@TempDir
	Path dir;
	/**
	 * The console that runs commands and advances ticks, rebuilt before each test.
	 */
	Console c;
	Player steve;

	@BeforeEach
	void start() throws IOException {
		Path data = SampleGroups.data(dir, null);
		Path from = Path.of("src/test/resources/groups/sample"), into = data.resolve("groups/board");
		SampleGroups.copy(from, into);
		// Replaces the sample's [party] text with [board] in the copied group's general settings.
		Files.writeString(into.resolve("general.yml"), Files.readString(into.resolve("general.yml")).replace("[party]", "[board]"));
		// Renames the speed buff to '1'; the buff hologram checked in the plugin test is named
		// Buff-1_ plus a player id.
		Files.writeString(into.resolve("buffs.yml"), Files.readString(into.resolve("buffs.yml")).replace("  speed:", "  '1':"));
		// Adds checkpoint 1-0 with a location and an idle hologram line; its holograms are named
		// Checkpoint-1-0_ plus a player id.
		Files.writeString(into.resolve("checkpoints.yml"), Files.readString(into.resolve("checkpoints.yml"))
				+ "  1-0:\n    Location: {world: world, x: 8.0, y: 64.0, z: 12.0}\n    Hologram: {Idle: {Lines: ['&bSummit']}}\n");
		// Drops the BuffClaim stage line, which names the speed buff renamed above.
		Files.writeString(into.resolve("stages.yml"), Files.readString(into.resolve("stages.yml")).replace("    - BuffClaim{id=speed}\n", ""));
		// The empty consumer discards printed output; the tests read the lines each run call
		// returns. Plugin classes are loaded from target/classes.
		c = new Console(dir.toFile(), line -> {
		}, new File("target/classes"));
		// Joining as an operator is what lets Steve pass the command's permission check; Alex, in
		// the last test, joins without it and is refused.
		c.run("join Steve op");
		steve = c.getServer().getPlayerExact("Steve");
	}

	private List<String> as(String args) {
		// Keeps only the lines addressed to Steve, including ones such as "[Steve opens] ...", and
		// drops console lines.
		return c.run("as Steve /board " + args).stream().filter(l -> l.startsWith("[Steve")).collect(Collectors.toList());
	}

	private Dungeon begin(Player... players) {
		Dungeon dungeon = MythicDungeons.inst().getDungeonManager().getGroups().get("board").createDungeon();
		// Challengers are added before start, so the dungeon begins with these players in it.
		for (Player p : players) DungeonData.getData(dungeon).getChallengers().add(p.getUniqueId());
		dungeon.start();
		return dungeon;
	}

	@Test
	void worldBranchesSpawnAFallingBlockAndAFireworkInTheDungeonWorldAndHoldAChunk() {
		// The dungeon world must exist before the branches spawn entities in it.
		c.run("world dungeon");
		World dungeon = c.getServer().getWorld("dungeon");
		as("test");
		assertEquals(Material.OAK_PLANKS, steve.getLocation().getBlock().getType());
		FallingBlock block = (FallingBlock) dungeon.getEntities().get(0);
		assertEquals(Material.OAK_PLANKS, block.getBlockData().getMaterial());
		// After 3 ticks the falling block is expected at z -3.0 and below y 64.
		c.run("tick 3");
		assertEquals(-3.0, block.getLocation().getZ());
		assertTrue(block.getLocation().getY() < 64);

		as("test2");
		Firework firework = (Firework) dungeon.getEntities().get(1);
		assertTrue(firework.isShotAtAngle());
		assertEquals(2, firework.getFireworkMeta().getEffects().size());
		assertEquals("BALL [" + org.bukkit.Color.RED + "] fading to [" + org.bukkit.Color.GREEN + "] trail flicker",
				firework.getFireworkMeta().getEffects().get(1).toString());
		assertEquals(1.0, firework.getVelocity().length(), 1e-9);
		// 20 ticks are enough for the firework to be dead and to have left FIREWORKS_SPARK
		// particles in the world.
		c.run("tick 20");
		assertTrue(firework.isDead());
		assertTrue(dungeon.getParticles().get(0).startsWith("FIREWORKS_SPARK 2 "));

		// test14 turns both flags true and test15 turns them back; while they are true, the chunk
		// at 72, 15 holds a ticket for the plugin.
		assertEquals(List.of("[Steve] false false"), as("test16"));
		as("test14");
		assertEquals(List.of("[Steve] true true"), as("test16"));
		assertTrue(dungeon.getChunkAt(72, 15).getPluginChunkTickets().contains(MythicDungeons.inst()));
		as("test15");
		assertEquals(List.of("[Steve] false false"), as("test16"));

		assertEquals(List.of("[Steve] false", "[Steve] false", "[Steve] false", "[Steve] false"), as("test25"));
		Entity rat = dungeon.getEntities().stream().filter(e -> "rat1".equals(e.getCustomName())).findFirst().get();
		assertEquals(new Location(dungeon, 1200, 5, 259), rat.getLocation());

		// a chunk snapshot for each block of the box round test1's hologram (x 114-126, y 4-10, z 246-264); no stone there
		List<String> scan = assertTimeoutPreemptively(Duration.ofSeconds(60), () -> as("test30"));
		// The spans 114-126, 4-10 and 246-264 hold 13, 7 and 19 blocks, so 1729 scan lines are
		// expected before the final reply.
		assertEquals(List.of(13 * 7 * 19, "[Steve] true"), List.of(scan.size() - 1, scan.get(scan.size() - 1)));
	}

	@Test
	void textBranchesAnswerWithParsedAndResolvedText() {
		// test1 prints a hologram's location and its lines; the item line keeps its brace options
		// as unparsed text.
		assertEquals(List.of("[Steve] world \"dungeon\"", "[Steve] x 124.0", "[Steve] y 5.0", "[Steve] z 252.0", "[Steve] 0 \"&bMountain\"",
				"[Steve] 1 \"{material=PLAYER_HEAD;glow=true;damage=0;custommodeldata=1;skullowner=123e4567-e89b-12d3-a456-426614174000}\""), as("test1"));
		// Experience 0.5 is the left-hand value that test3 compares with 5 in three ways.
		steve.setExp(0.5f);
		assertEquals(List.of("[Steve] 0.5 > 5", "[Steve] 0.5 = 5", "[Steve] 0.5 > 5"), as("test3"));
		List<String> colours = c.run("as Steve /board test12");
		// The console gets the color codes unconverted, once plain and once with the plugin's log
		// prefix, while Steve's lines show them as terminal escapes.
		assertEquals("[console] &00&11&22&33&44&55&66&77&88&99&aa&bb&cc&dd&ee&ff", colours.get(0));
		assertEquals("[console] [MythicDungeons] &00&11&22&33&44&55&66&77&88&99&aa&bb&cc&dd&ee&ff", colours.get(1));
		assertTrue(colours.contains("[Steve] \u001B[34;22mzzz") && colours.contains("[Steve] \u001B[34;1mzzz"), colours.toString());
		assertEquals(List.of("[Steve] #ff8800 java.awt.Color[r=255,g=136,b=0]"), as("test18 #ff8800"));
		assertEquals(List.of("[Steve] true"), as("test19 123a456"));
		assertEquals(List.of("[Steve] false"), as("test19 x123a456"));
		List<String> multimaps = as("test26");
		assertEquals("[Steve] {3=[one, two, three, one, three], 2=[one, two, three, one, three], 1=[one, two, three, one, three, one, two, three, one, three]}",
				multimaps.get(0));
		assertEquals("[Steve] {3=[one, two, three], 2=[one, two, three], 1=[one, two, three]}", multimaps.get(2));
		assertEquals(List.of("[Steve] {}"), as("test43"));
	}

	@Test
	void playerAndItemBranchesFreezeSaveEffectsAndTurnItemsIntoTextAndBack() throws IOException {
		begin(steve);
		Location at = steve.getLocation();
		// test4 switches Steve to spectator mode and test5 returns him to the spot saved then;
		// test6 overwrites that spot with the given coordinates.
		as("test4");
		assertEquals(GameMode.SPECTATOR, steve.getGameMode());
		c.run("move Steve 101 65 205");
		as("test5");
		assertEquals(at, steve.getLocation());
		as("test6 103 65 203");
		as("test5");
		assertEquals(new Location(steve.getWorld(), 103, 65, 203), steve.getLocation());

		c.run("effect Steve SPEED 200 1");
		// test9 prints the effect as JSON. After the effects are cleared, test11 brings back the
		// effect as it was when test10 ran.
		assertEquals("[Steve] {\"effect\":\"SPEED\",\"duration\":200,\"amplifier\":1}", as("test9").get(0));
		as("test10");
		c.run("effect Steve clear");
		as("test11");
		assertEquals(List.of(new PotionEffect(PotionEffectType.SPEED, 200, 1)), List.copyOf(steve.getActivePotionEffects()));

		// The option text becomes an item in the first inventory slot.
		as("test13 {type=EMERALD;amount=3}");
		assertEquals(new ItemStack(Material.EMERALD, 3), steve.getInventory().getItem(0));
		c.run("hold Steve DIAMOND_SWORD 1 &bBlade");
		as("test21");
		// test21 stores the held sword in config.yml under armor as a serialized ItemStack.
		assertTrue(Files.readString(dir.resolve("plugins/MythicDungeons/config.yml")).contains("armor:\n  ==: org.bukkit.inventory.ItemStack\n  type: DIAMOND_SWORD"));
		List<String> meta = as("test22");
		assertEquals("[Steve] display-name &bBlade", meta.get(0));
		assertEquals(new ItemStack(Material.DIAMOND_SWORD), steve.getInventory().getItem(1)); // the meta came back as a map
		// test23 prints the held item as NBT text, with the display name as escaped JSON.
		assertEquals(List.of("[Steve] {id:\"minecraft:diamond_sword\",Count:1b,tag:{display:{Name:\"{\\\"text\\\":\\\"&bBlade\\\"}\"}}}"), as("test23"));
		assertEquals(steve.getInventory().getItemInMainHand(), steve.getInventory().getItem(2)); // the copy is similar, but a sword never stacks
		// test24 parses NBT text back into an item: two stone.
		assertEquals(List.of("[Steve] ItemStack{STONE x 2}"), as("test24 {id:\"minecraft:stone\",Count:2b}"));

		as("test44");
		// After test44, Steve's next chat line is echoed back as input.
		assertTrue(c.run("chat Steve hello").contains("[Steve] Input: hello"));
		as("test45");
		// test45 applies every potion effect type at amplifier 255 with endless duration.
		assertEquals(PotionEffectType.values().length, steve.getActivePotionEffects().size());
		assertTrue(steve.getActivePotionEffects().stream().allMatch(e -> e.getDuration() == Integer.MAX_VALUE && e.getAmplifier() == 255));
	}

	@Test
	void pluginBranchesDriveLootPartiesSpawnersHologramsEffectsAndTheEditor() {
		c.run("join ExamplePlayer");
		Player example = c.getServer().getPlayerExact("ExamplePlayer");
		as("test7");
		c.run("tick");
		// The hologram test7 creates for Steve shows its lines after one tick.
		assertEquals(List.of("\u00A7bMountain", "#ICON: PLAYER_HEAD"), DHAPI.getHologram("Test1_" + steve.getUniqueId()).getPage(0));
		assertEquals(List.of("[Steve] basic", "[Steve] 1"), as("test8"));
		c.run("party Steve ExamplePlayer");
		// After the party command, the party lists Steve first and then ExamplePlayer.
		assertEquals(List.of("[Steve] [" + steve.getUniqueId() + ", " + example.getUniqueId() + "]"), as("test17"));
		assertEquals(List.of("[Steve] Steve", "[Steve] Steve", "[Steve] ExamplePlayer"), as("test27"));
		// test28 finds nothing until test29 has created rat1.
		assertEquals(List.of(), as("test28"));
		as("test29");
		assertEquals(List.of("[Steve] rat1 rat1"), as("test28"));

		as("test41 FLAME 2");
		// After 61 ticks, Steve sees no new particles for 40 ticks while ExamplePlayer keeps
		// seeing them. Steve then sees them again in the next 40 ticks, and 60 ticks later they
		// stop again; only this alternation is asserted.
		c.run("tick 61");
		int seen = steve.getSeenParticles().size(), seenByExample = example.getSeenParticles().size();
		c.run("tick 40");
		assertEquals(seen, steve.getSeenParticles().size());
		assertTrue(example.getSeenParticles().size() > seenByExample);
		c.run("tick 40");
		assertTrue(steve.getSeenParticles().size() > seen);
		c.run("tick 60");
		seen = steve.getSeenParticles().size();
		c.run("tick 40");
		assertEquals(seen, steve.getSeenParticles().size());

		begin(steve, example);
		c.run("tick");
		// The names follow the buff renamed to '1' and the checkpoint 1-0 added in setup, each
		// followed by a player id.
		String buff = "Buff-1_" + steve.getUniqueId(), checkpoint = "Checkpoint-1-0_";
		as("test31");
		assertFalse(DHAPI.getHologram(buff).isVisible(steve));
		as("test32");
		assertTrue(DHAPI.getHologram(buff).isVisible(steve));
		as("test33");
		assertEquals(steve.getLocation(), DHAPI.getHologram(buff).getLocation());
		as("test35");
		assertEquals(List.of("1", "2", "3"), DHAPI.getHologram(buff).getPage(0));
		as("test36");
		// The fifth line of ExamplePlayer's checkpoint hologram reads "2 Claimed".
		assertEquals("2 Claimed", DHAPI.getHologram(checkpoint + example.getUniqueId()).getPage(0).get(4));
		as("test37");
		assertFalse(DHAPI.getHologram(checkpoint + steve.getUniqueId()).isVisible(steve));
		as("test38");
		as("test39");
		assertTrue(DHAPI.getHologram(checkpoint + steve.getUniqueId()).isVisible(steve));
		assertEquals(steve.getLocation(), DHAPI.getHologram(checkpoint + steve.getUniqueId()).getLocation());

		// test40 runs a hologram lifecycle by step number: create, show, update, reveal, count
		// ticks and delete. After 1000 ticks the count line reads Count 999.
		as("test40 1");
		as("test40 2");
		assertEquals(List.of("#ICON: PLAYER_HEAD(SamplePlayer)", "Line 1"), DHAPI.getHologram("ExamplePlayer").getPage(0));
		as("test40 1.5"); // shown before the player may see it (setShowPlayer comes after show): not seen yet
		assertFalse(DHAPI.getHologram("Steve").isVisible(steve) || DHAPI.getHologram("ExamplePlayer").isVisible(example));
		as("test40 3");
		assertEquals(List.of("#ICON: PLAYER_HEAD(exampleplayer)", "Line 1 updated"), DHAPI.getHologram("Steve").getPage(0));
		as("test40 6");
		assertTrue(DHAPI.getHologram("Steve").isVisible(steve) && DHAPI.getHologram("ExamplePlayer").isVisible(example));
		as("test40 11");
		c.run("tick 1000");
		assertEquals(List.of("#ICON: PLAYER_HEAD(exampleplayer)", "Count 999"), DHAPI.getHologram("Steve").getPage(0));
		as("test40 10");
		assertNull(DHAPI.getHologram("Steve"));

		// test42 opens the editor menu titled Dungeon groups.
		assertTrue(as("test42").get(0).startsWith("[Steve opens] Dungeon groups"));
	}

	@Test
	void theCommandRefusesWithoutThePermissionOrFromTheConsoleAndAnUnknownBranchDoesNothing() {
		c.run("join Alex");
		// Alex is not an operator, so he is refused. The console is refused as a non-player, and
		// both test20 and an unknown branch produce no output at all.
		assertEquals(List.of("[Alex] &cYou do not have permission to use this command."), c.run("as Alex /board test1"));
		assertEquals(List.of("[console] &cOnly players can use this command."), c.run("/board test1"));
		assertEquals(List.of(), c.run("as Steve /board test20"));
		assertEquals(List.of(), c.run("as Steve /board nothing"));
	}
}
