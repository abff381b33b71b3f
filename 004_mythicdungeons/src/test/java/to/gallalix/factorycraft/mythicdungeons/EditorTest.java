/*
 * Drives the dungeon group editor through scripted console lines and checks what it saves. Each
 * test starts from a fresh temporary data folder holding the sample group and a console-run
 * server, with Steve joined as an operator holding three gold ingots. run feeds console lines and
 * returns only the output those lines produced, and sign wraps the click, answer and tick that a
 * sign prompt needs. The first two tests reload the saved folder with a new DungeonGroup and
 * compare its fields. The last test reads the group the manager holds, to show that refused
 * answers left the sample values in place.
 */
package to.gallalix.factorycraft.mythicdungeons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Buff;

/** The dungeon group editor, started as BoardCommand test42 starts it, driven by console verbs. */
class EditorTest {
	/**
	 * JUnit gives each test method its own folder, so a group saved by one test never reaches
	 * another.
	 */
	@TempDir
	Path dir;
	Console c;
	/**
	 * The groups folder under the plugin data path; new DungeonGroup(new File(groups, name)) reads
	 * back what the editor saved under that name.
	 */
	File groups;
	Player steve;

	@BeforeEach
	void start() throws IOException {
		// The sample group is copied before the Console is built, so it is already on disk when
		// the server starts.
		Path data = SampleGroups.data(dir, SampleGroups.NO_ITEM_HOOKS);
		Path from = Path.of("src/test/resources/groups/sample");
		SampleGroups.copy(from, data.resolve("groups/sample"));
		// The second argument is an empty lambda; the tests read what the console printed from
		// c.output() instead.
		c = new Console(dir.toFile(), line -> {
		}, new File("target/classes"));
		groups = data.resolve("groups").toFile();
		// The three gold ingots are what the item-list steps of the second test pick up.
		run("join Steve op", "give Steve GOLD_INGOT 3");
		// Kept so tests can teleport Steve before clicks that record a location.
		steve = c.getServer().getPlayerExact("Steve");
	}

	/** Runs console lines; "editor" opens the editor's start for Steve as the program does, by /board test42. */
	private String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			// The output size is taken before the line runs, so the subList below holds only what
			// this line printed.
			int from = c.output().size();
			c.run(line.equals("editor") ? "as Steve /board test42" : line);
			// Each line's share ends with a newline even when it printed nothing, so text from two
			// lines is never run together.
			out.append(String.join("\n", c.output().subList(from, c.output().size()))).append('\n');
		}
		return out.toString();
	}

	/** A sign input: the click that opens it, the answer, and the tick that runs its consumer. */
	private String sign(String click, String answer) {
		// Returns the output of all three lines together, so a test can look for the menu an
		// answer opens or the refusal it prints.
		return run(click, "sign Steve " + answer, "tick");
	}

	/**
	 * World name and three coordinates without yaw or pitch, so a saved location compares as one
	 * string, for example "world 10.5 64.0 -5.0".
	 */
	private static String xyz(Location l) {
		return l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ();
	}

	/**
	 * Creates group cave from scratch, sets values across both general pages, saves, then reads
	 * the folder back.
	 */
	@Test
	void newGroupSetOnGeneralPagesIsSavedAndLoadsBack() {
		assertTrue(run("editor").contains("[Steve opens] Dungeon groups&r..."));
		assertTrue(sign("slot Steve 53", "cave").contains("[Steve opens] Creating cave&r..."));
		run("slot Steve 20"); // general settings, page 0
		sign("slot Steve 9", "&5Dark Cave");
		run("slot Steve 10", "slot Steve 11 right", "slot Steve 12"); // min 2, max 3, visible
		sign("slot Steve 14", "45");
		sign("slot Steve 15", "30 20|10 5"); // a remind list over two lines
		sign("slot Steve 16", "team 5");
		run("slot Steve 20", "slot Steve 21", "slot Steve 29", "chat Steve spawn");
		steve.teleport(new Location(steve.getWorld(), 10.3, 64, -4.8));
		run("slot Steve 35", "slot Steve 35 shift");
		sign("slot Steve 37", "12");
		run("slot Steve 53", "slot Steve 9", "slot Steve 11", "slot Steve 27"); // page 1: origin, rows 6, a spawn
		sign("slot Steve 18", "900");
		sign("slot Steve 38", "25.5");
		run("slot Steve 45", "slot Steve 45");
		assertTrue(run("slot Steve 24").contains("[Steve] &aDungeon group cave saved."));

		DungeonGroup g = new DungeonGroup(new File(groups, "cave"));
		// After saving, the manager must hold cave with the same type as the copy read from disk.
		assertEquals(g.getType(), MythicDungeons.inst().getDungeonManager().getGroups().get("cave").getType());
		assertEquals("&5Dark Cave 2 3 true 45 team 5 SPAWN false [spawn] [12]", g.getName() + " " + g.getMinPlayer() + " " + g.getMaxPlayer()
				+ " " + g.isVisible() + " " + g.getAutoStartTimer() + " " + g.getDeathLimit().getDeathLimit() + " " + g.getTeleportTo() + " "
				+ g.isKeepInventory() + " " + g.getWhitelist() + " " + g.getNPCsJoin());
		// The two sign lines given as 30 20|10 5 come back as one space-separated list, compared
		// after trimming its ends.
		assertEquals("30 20 10 5", g.getAutoStartTimeRemind().trim());
		assertEquals("world 10.5 64.0 -5.0", xyz(g.getSignsJoin().get(0)));
		assertEquals("world 10.3 64.0 -4.8|world 10.3 64.0 -4.8", xyz(g.getOrigin()) + "|" + xyz(g.getSpawns().get(0)));
		// Rows 6 and expiry 900 come from the page-1 clicks and the 900 answer above.
		assertEquals(List.of(6, 900), List.of(g.getRow(), g.getExpireAction().getTime()));
		assertEquals(25.5, g.getRequirement().getMoneyToCharge());
	}

	/**
	 * Edits the existing sample group, covering the death penalty, item lists, rewards, and a buff
	 * with its highlight, then saves and reloads it.
	 */
	@Test
	void existingGroupBuffsRewardsAndItemListsAreSavedAndLoadBack() {
		run("editor", "slot Steve 9", "slot Steve 20", "slot Steve 17"); // sample, general, death penalty
		sign("slot Steve 11", "3 40");
		run("slot Steve 10", "slot Steve 81"); // items: the gold ingot of Steve's hotbar
		sign("slot Steve 53", "common");
		run("slot Steve 45", "slot Steve 45", "slot Steve 33", "slot Steve 81", "slot Steve 45"); // an icon
		run("slot Steve 34", "slot Steve 81", "slot Steve 45"); // a blacklist item
		run("slot Steve 53", "slot Steve 42", "slot Steve 10"); // page 1, rewards, gem
		sign("slot Steve 20", "5");
		run("slot Steve 22", "chat Steve give %player% diamond 1", "slot Steve 21", "slot Steve 81", "slot Steve 45", "slot Steve 45");
		run("slot Steve 42", "slot Steve 53");
		sign("slot Steve 19", "40");
		run("slot Steve 18", "slot Steve 45", "slot Steve 45"); // drawn by its chance, not guaranteed
		assertTrue(run("slot Steve 45").contains("[Steve opens] Modifying sample&r...")); // back where it started
		run("slot Steve 22", "slot Steve 9"); // buffs, speed
		sign("slot Steve 18", "Haste Shrine");
		steve.teleport(new Location(steve.getWorld(), 7.2, 66, 8.9, 190, 0));
		run("slot Steve 19", "slot Steve 19 shift");
		sign("slot Steve 20", "6");
		run("slot Steve 27", "chat Steve REGENERATION 100 2");
		sign("slot Steve 28", "repeat=30");
		run("slot Steve 45", "slot Steve 53", "slot Steve 19", "slot Steve 45"); // a new buff where Steve stands
		run("slot Steve 9", "slot Steve 24", "slot Steve 10", "chat Steve HEART"); // effects (no way back: start again)
		run("editor", "slot Steve 9", "slot Steve 22", "slot Steve 9", "slot Steve 25", "slot Steve 9", "chat Steve &eHaste");
		sign("slot Steve 9 shift", "3.5");
		run("editor", "slot Steve 9");
		assertTrue(run("slot Steve 24").contains("saved"));

		DungeonGroup g = new DungeonGroup(new File(groups, "sample"));
		Buff b = g.getBuff("speed");
		assertEquals("Haste Shrine world 7.0 66.0 9.0 6.0 [SPEED 200 1, REGENERATION 100 2] REPEAT=30", b.getName() + " "
				+ xyz(b.getLocation()) + " " + b.getRange() + " " + b.getPotionsString(b.getPotions()) + " " + b.getBuffType());
		assertEquals("[HEART] [&eHaste] 3.5", b.getHighlight().getPhase2Effect() + " " + b.getHighlight().getPhase1Hologram().subList(1, 2) + " "
				+ b.getHighlight().getPhase1Offset());
		// The buff added where Steve stood sits beside speed, giving two.
		assertEquals(2, g.getBuffs().size());
		// Only the gem reward is written out in full; every other reward shows just its id and
		// chance.
		assertEquals("gold 100 gem 25 5.0 [give %player% diamond 1] 2 2 40", g.getRewards().stream().map(r -> r.getId() + " " + r.getChance()
				+ (r.getId().equals("gem") ? " " + r.getMoney() + " " + r.getCommands() + " " + r.getItems().size() : "")).collect(Collectors.joining(" ")));
		assertEquals(List.of(4, 9), List.copyOf(g.getIcon().keys()));
		assertEquals(2, g.getBlacklistItem().getBlacklistItems().size());
		// Deduction level 0 holds two entries, the second being the common loot table from the
		// answer above.
		assertEquals(List.of(2, "LootTable{id=common}"), List.of(g.getDeathPenalty().getItemsToDeduct(0).size(), g.getDeathPenalty().getItemsToDeduct(0).get(1)));
		// The 3 40 answer on the death penalty page gives 40 for key 3.
		assertEquals(40.0, g.getDeathPenalty().getMoneyToDeduct(3));
	}

	/**
	 * Feeds wrong or foreign answers and checks that the sample group keeps its values.
	 */
	@Test
	void wrongInputIsRefusedAndTheValueStays() {
		// another player's sign answers his own sign only
		run("join Bob op", "as Bob /board test42", "slot Bob 53", "editor", "slot Steve 53", "sign Bob cave", "tick");
		// Bob's answer went to Bob's own prompt, so Steve's prompt was still waiting and takes
		// mine.
		assertTrue(run("sign Steve mine", "tick").contains("[Steve opens] Creating mine&r..."));
		run("editor");
		// sample already exists, so this type is refused.
		assertTrue(sign("slot Steve 53", "sample").contains("[Steve] &cThe dungeon group type is empty or taken."));
		run("slot Steve 9", "slot Steve 20");
		sign("slot Steve 14", "soon");
		sign("slot Steve 16", "player many");
		run("slot Steve 34");
		assertTrue(sign("slot Steve 53", "rare").contains("[Steve] &cThe loot table you have specified does not exist."));
		run("slot Steve 45", "slot Steve 45", "slot Steve 22", "slot Steve 9");
		sign("slot Steve 20", "far");
		run("slot Steve 24", "slot Steve 9", "chat Steve cancel");
		// Each refused answer (soon, player many, the unknown rare table, far, and the cancelled
		// chat) leaves the loaded value: 20, player 3, one blacklist entry, range 4.0 and FLAME.
		DungeonGroup g = MythicDungeons.inst().getDungeonManager().getGroups().get("sample");
		assertEquals(20, g.getAutoStartTimer());
		assertEquals("player 3", g.getDeathLimit().getDeathLimit());
		assertEquals(List.of("LootTable{id=common}"), g.getBlacklistItem().getBlacklistItems());
		assertEquals(4.0, g.getBuff("speed").getRange());
		assertEquals(List.of("FLAME"), g.getBuff("speed").getHighlight().getPhase1Effect());
	}
}
