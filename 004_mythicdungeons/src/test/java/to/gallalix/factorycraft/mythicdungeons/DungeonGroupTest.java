/*
 * Checks how dungeon groups are loaded from the test resource folders, how they are validated,
 * saved and read back, and where their instances are placed. start copies every resource group,
 * adds a "bare" copy of the sample with no stages file and another join NPC, and then builds the
 * console, which loads all groups and prints loading errors. Tests read a loaded group through
 * group(), build new DungeonGroup objects from the same folder, or create instances. The instance
 * coordinates are compared with the group's, shifted by the slot's grid offset.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import to.gallalix.factorycraft.mythicdungeons.dungeons.BlacklistItem;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.ExpireAction;
import to.gallalix.factorycraft.mythicdungeons.dungeons.displays.BossBarDisplay;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Checkpoint;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps.ArrowTrap;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps.DamageTrap;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps.FireTrap;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Stage;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.LocationalAction;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.BlockBreakObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.ContainerPickupObjective;

class DungeonGroupTest {
	@TempDir
	Path dir;
	Console c;
	/**
	 * The groups folder on disk, used to build DungeonGroup objects directly, apart from the ones
	 * the plugin loaded.
	 */
	File groups;

	@BeforeEach
	void start() throws IOException {
		Path data = SampleGroups.data(dir, SampleGroups.NO_ITEM_HOOKS);
		Path from = Path.of("src/test/resources/groups");
		SampleGroups.copy(from, data.resolve("groups"));
		// "bare": the sample without stages, joined by NPC 17
		SampleGroups.copy(from.resolve("sample"), data.resolve("groups/bare"));
		// Without stages.yml the bare group has no stage, which is the reason reported at start.
		Files.delete(data.resolve("groups/bare/stages.yml"));
		Path general = data.resolve("groups/bare/general.yml");
		// The bare group is joined by NPC 17 instead of 7, so clicking each NPC reaches a
		// different group. The replace only changes the file if it holds that exact text.
		Files.writeString(general, Files.readString(general).replace("Join: {IDs: [7]}", "Join: {IDs: [17]}"));
		c = new Console(dir.toFile(), line -> {
		}, new File("target/classes"));
		groups = data.resolve("groups").toFile();
	}

	/**
	 * Returns null for a name that was not loaded.
	 */
	private DungeonGroup group(String type) {
		return MythicDungeons.inst().getDungeonManager().getGroups().get(type);
	}

	/**
	 * Writes the world and coordinates as "world 101.0 65.0 201.0" and leaves out yaw and pitch,
	 * so comparisons ignore facing.
	 */
	private static String xyz(Location l) {
		return l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ();
	}

	@Test
	void startLoadsEveryGroupFolderAndReportsABrokenOneByName() {
		assertTrue(c.output().contains("[console] [MythicDungeons] SEVERE: Error loading dungeon group broken."), c.output().toString());
		DungeonGroup g = group("sample");
		assertEquals("&6Sample", g.getName());
		// The order is minimum players, maximum players, then auto start timer.
		assertEquals(List.of(2, 5, 20), List.of(g.getMinPlayer(), g.getMaxPlayer(), g.getAutoStartTimer()));
		assertEquals("player 3", g.getDeathLimit().getDeathLimit());
		// Penalties are keyed by death count: the first death costs 10.0 and the second 25.5,
		// values that DungeonRunTest checks against the balance.
		assertEquals(Map.of(1, 10.0, 2, 25.5), g.getDeathPenalty().getMoneyToDeduct());
		assertEquals(DungeonGroup.TeleportTo.CHECKPOINT, g.getTeleportTo());
		assertEquals(Material.DIAMOND_SWORD, g.getIcon().get(4).iterator().next().getType());
		assertEquals(List.of(8, 9), g.getNPCsLeave());
		assertEquals(50.0, g.getRequirement().getMoneyToCharge());
		assertEquals(List.of(20, 10, 15), List.of(g.getLength(), g.getWidth(), g.getHeight())); // from the schematic
		assertEquals(ExpireAction.ExpireTp.DESIGNATED, g.getExpireAction().getTeleportTo());
		assertEquals(180f, g.getExpireAction().getDesignated().getYaw());
		assertEquals("world 101.0 65.0 201.0", xyz(g.getSpawns().get(0)));
		assertEquals("gold 100 100.0 gem 25 0.0", g.getRewards().stream().map(r -> r.getId() + " " + r.getChance() + " " + r.getMoney())
				.collect(Collectors.joining(" ")));
		Stage start = g.getStages().get(0);
		assertTrue(start.isInitial() && g.getStages().get(1).isEnd());
		assertEquals(40, g.getStages().get(1).getDelay());
		// Objectives keep the order of the file, and each one's key is the kind name in front of
		// its braces.
		assertEquals(List.of("BlockBreak", "BlockPlace", "BlockInteract", "BuffClaim", "ChatMessage", "Checkpoint", "ContainerPickup",
				"Damage", "HasItem", "LootChest", "Mob"), start.getObjectives().stream().map(o -> o.conf.getKey()).collect(Collectors.toList()));
		assertEquals(List.of("STONE", "DIRT"), ((BlockBreakObjective) start.getObjectives().get(0)).material);
		assertEquals("world 104.0 64.0 208.0", xyz(((LocationalAction) start.getActions().get(0)).loc));
		assertEquals(20, start.getCompletions().get(0).delay);
		assertEquals("Branch{id=end}", start.getBranches().get(0).toString());
		assertEquals(1, start.getDisplays().size());
		// Joins the buff type, its first potion as text, and the phase 1 offset of its highlight,
		// which places the buff hologram 2.5 above its block.
		assertEquals("REPEAT=60 SPEED 200 1 2.5", g.getBuff("speed").getBuffType() + " "
				+ g.getBuff("speed").getPotionsString(g.getBuff("speed").getPotions()).get(0) + " " + g.getBuff("speed").getHighlight().getPhase1Offset());
		assertEquals(90f, g.getCheckpoint("gate").getSpawnPoint().get(0).getYaw());
		assertEquals("world 8.0 64.0 13.0", xyz(g.getCheckpoint("hall").getPoint().get(0)));
		assertEquals("Treasure 120 27 2", g.getLootChests().stream().map(l -> l.getName() + " " + l.getRenew() + " " + l.getSize() + " "
				+ l.getItems().size()).collect(Collectors.joining()));
		assertEquals("world 105.0 72.0 215.0", xyz(g.getTeleporters().get(0).getDest()));
		// The traps are read by index: 0 arrow, 1 damage, 2 fire.
		assertEquals("1.5 10 40 1.0", ((ArrowTrap) g.getTraps().get(0)).getVelocity() + " " + ((FireTrap) g.getTraps().get(2)).getCountString()
				+ " " + g.getTraps().get(1).getDamage());
		assertEquals("Broken", group("broken").getName()); // the plug-in goes on with what was read
	}

	@Test
	void anInvalidGroupIsReportedAtStartAndItsJoinNpcDoesNothing() {
		assertTrue(c.output().contains("[console] [MythicDungeons] SEVERE: Dungeon group bare could not be created. Dungeon has no stage."));
		c.run("join Steve");
		// Steve gets money, an emerald and the bypass permission, so the only difference between
		// the two NPCs is the group behind them.
		c.run("money Steve 100");
		c.run("give Steve EMERALD");
		c.run("perm Steve MythicDungeons.Bypass.Dungeons.Conditions");
		// No reply at all: the invalid bare group cannot be joined.
		assertTrue(c.run("npc Steve 17").isEmpty());
		assertTrue(c.run("npc Steve 7").contains("[Steve] &8[&5MythicDungeons&8] &aYou joined room #0."));
	}

	@Test
	void canCreateIsTrueForASoundGroupAndFalseWithTheReasonForEachFailingRule() {
		assertTrue(group("sample").canCreate());
		// Maps each expected reason to a change that should cause it. The TreeMap runs them in a
		// fixed order.
		Map<String, Consumer<DungeonGroup>> rules = new TreeMap<>();
		rules.put("Minimum player is larger than maximum player.", g -> g.setMinPlayer(9));
		rules.put("Dungeon has no initial stage.", g -> g.removeStage(0));
		rules.put("Dungeon has no end stage.", g -> g.removeStage(1));
		rules.put("Blacklist item's loot table \"rare\" is invalid.", g -> g.setBlacklistItem(new BlacklistItem(List.of("LootTable{id=rare}"))));
		rules.put("Player spawn world is invalid.", g -> g.setSpawns(List.of(new Location(null, 0, 64, 0))));
		// A y of 310 leaves no room for the schematic's height of 15 above it.
		rules.put("Origin y-axis is too high that the schematic will not be able to paste.", g -> g.getOrigin().setY(310));
		rules.put("Buff \"speed\" is not declared.", g -> g.setBuffs(new ArrayList<>()));
		// With a teleport time of 1 the reported limit is 19 ticks, below the spawner's delay of
		// 20.
		rules.put("Action executes after dungeon ends for \"MythicSpawner{type=Guards;world=world;x=102;y=64;z=209;yaw=0;pitch=0;settings=guards.yml;"
				+ "delay=20}\" (Max: 19, Found: 20).", g -> g.getExpireAction().setTeleport(1));
		rules.put("Length is 0.", g -> {
			// Without turning auto-calculate off, the length would come from the schematic again
			// and the zero would not stick.
			g.setAutoCalculate(false);
			g.setLength(0);
		});
		rules.forEach((reason, breakIt) -> {
			// Each rule gets a fresh group read from disk, so only one rule is broken at a time
			// and no change leaks into the next case.
			DungeonGroup g = new DungeonGroup(new File(groups, "sample"));
			breakIt.accept(g);
			int from = c.output().size();
			// canCreate must both return false and print exactly one SEVERE line that names the
			// group and the reason.
			assertFalse(g.canCreate(), reason);
			assertEquals(List.of("[console] [MythicDungeons] SEVERE: Dungeon group sample could not be created. " + reason),
					c.output().subList(from, c.output().size()));
		});
	}

	/**
	 * Maps each file name directly in the folder to its text, sorted by name, so two snapshots
	 * compare with equals. Subfolders are skipped, and the folder must exist.
	 */
	private Map<String, String> files(File folder) throws IOException {
		Map<String, String> map = new TreeMap<>();
		for (File f : folder.listFiles(File::isFile)) map.put(f.getName(), Files.readString(f.toPath()));
		return map;
	}

	@Test
	void aSavedGroupLoadsBackWithTheSameValues() throws IOException {
		File folder = new File(groups, "sample");
		// Saving the loaded group rewrites the hand-written files in the form save produces. That
		// rewritten form is the baseline the second save must match.
		group("sample").save();
		Map<String, String> saved = files(folder);
		assertFalse(c.output().toString().contains("Error saving"), c.output().toString());
		assertTrue(saved.get("general.yml").contains("DeathLimit: player 3"), saved.get("general.yml")); // written again, not the hand-written file
		DungeonGroup back = new DungeonGroup(folder);
		// The icon is keyed by inventory slot, 4 here, the same slot the load test reads.
		assertEquals(4, back.getIcon().keys().iterator().next());
		back.save();
		assertEquals(saved, files(folder)); // everything save writes was read back as it was
		assertTrue(back.getStages().get(0).isHidden() && back.getStages().get(0).getDisplays().get(0) instanceof BossBarDisplay);
		// Actions are saved in full, including their placement fields.
		assertTrue(saved.get("stages.yml").contains("MythicMob{type=SkeletonKing;at=LOCATION;world=world;x=104;y=64;z=208;yaw=0;pitch=0}"));
	}

	@Test
	void instancesAreBuiltAtTheNextFreeSlotOfTheGridShiftedByItsOffset() {
		DungeonGroup g = group("sample"); // 2 rows of 3, length 20 + row gap 5 (Z), width 10 + column gap 2 (X)
		// Reserved slots are skipped, so after 0 and 3 the first free slot is 1.
		g.addReserved(0);
		g.addReserved(3);
		assertEquals(1, g.getNextSlot());
		g.createDungeon();
		g.createDungeon();
		// The two instances took slots 1 and 2, and 3 is reserved, so the next free slot is 4.
		assertEquals(4, g.getNextSlot());
		// Slot 4 is row 4 / 3 = 1, column 4 % 3 = 1. This gives x + 1 * (10 + 2) and z + 1 * (20 +
		// 5).
		Dungeon d = g.createDungeon(); // layer 1, column 1: x + 12, z + 25
		assertEquals(4, d.getId());
		assertEquals(List.of(0, 3), g.getReserved());
		assertEquals("world 112.0 64.0 225.0", xyz(d.getOrigin()));
		// The region starts one block in from the origin: 112 + 1 = 113 and 225 + 1 = 226. It
		// spans width, height and length minus 1: 113 + 10 - 1 = 122, 64 + 15 - 1 = 78, 226 + 20 -
		// 1 = 245.
		assertEquals("world 113.0 64.0 226.0 world 122.0 78.0 245.0", xyz(d.getMin()) + " " + xyz(d.getMax()));
		Stage s = d.getStages().get(0);
		// Every placed coordinate of the instance, in the same order as the group's list below, so
		// index i pairs the same object.
		List<Location> moved = new ArrayList<>(List.of(d.getSpawns().get(0), ((LocationalAction) s.getActions().get(0)).loc,
				((LocationalAction) s.getCompletions().get(0)).loc, ((BlockBreakObjective) s.getObjectives().get(0)).min,
				((BlockBreakObjective) s.getObjectives().get(0)).max, ((ContainerPickupObjective) s.getObjectives().get(6)).loc,
				d.getBuffs().get(0).getLocation(), d.getLootChests().get(0).getLocation(), d.getTeleporters().get(0).getLocation(),
				d.getTeleporters().get(0).getDest(), ((ArrowTrap) d.getTraps().get(0)).getLocation(), ((DamageTrap) d.getTraps().get(1)).getMin(),
				((DamageTrap) d.getTraps().get(1)).getMax(), ((FireTrap) d.getTraps().get(2)).getMin(), ((FireTrap) d.getTraps().get(2)).getMax()));
		List<Location> original = new ArrayList<>(List.of(g.getSpawns().get(0), ((LocationalAction) g.getStages().get(0).getActions().get(0)).loc,
				((LocationalAction) g.getStages().get(0).getCompletions().get(0)).loc, ((BlockBreakObjective) g.getStages().get(0).getObjectives().get(0)).min,
				((BlockBreakObjective) g.getStages().get(0).getObjectives().get(0)).max,
				((ContainerPickupObjective) g.getStages().get(0).getObjectives().get(6)).loc, g.getBuffs().get(0).getLocation(),
				g.getLootChests().get(0).getLocation(), g.getTeleporters().get(0).getLocation(), g.getTeleporters().get(0).getDest(),
				((ArrowTrap) g.getTraps().get(0)).getLocation(), ((DamageTrap) g.getTraps().get(1)).getMin(), ((DamageTrap) g.getTraps().get(1)).getMax(),
				((FireTrap) g.getTraps().get(2)).getMin(), ((FireTrap) g.getTraps().get(2)).getMax()));
		// Checkpoints are paired by index, instance first, with the group's gate and hall. Null
		// corners are dropped, because a checkpoint may have a single location, a region, or both.
		for (Checkpoint[] cp : List.of(new Checkpoint[] { d.getCheckpoints().get(0), g.getCheckpoint("gate") },
				new Checkpoint[] { d.getCheckpoints().get(1), g.getCheckpoint("hall") })) {
			Stream.of(cp[0].getLocation(), cp[0].getMin(), cp[0].getMax()).filter(l -> l != null).forEach(moved::add);
			Stream.of(cp[1].getLocation(), cp[1].getMin(), cp[1].getMax()).filter(l -> l != null).forEach(original::add);
			moved.addAll(cp[0].getPoint());
			moved.addAll(cp[0].getSpawnPoint());
			original.addAll(cp[1].getPoint());
			original.addAll(cp[1].getSpawnPoint());
		}
		// Equal sizes make sure both lists kept the same nulls, so the pairing below holds.
		assertEquals(original.size(), moved.size());
		for (int i = 0; i < moved.size(); i++) {
			Location o = original.get(i);
			// Only x and z move with the slot; y stays as in the group.
			assertEquals(xyz(new Location(o.getWorld(), o.getX() + 12, o.getY(), o.getZ() + 25)), xyz(moved.get(i)), "place " + i);
		}
		g.createDungeon();
		// The last free slot, 5, is now taken, and getNextSlot returns -1 when none is left.
		assertEquals(-1, g.getNextSlot()); // 1, 2, 4, 5 used and 0, 3 reserved
		// A reserved slot never holds an instance.
		assertNull(g.getDungeon(0));
	}
}
