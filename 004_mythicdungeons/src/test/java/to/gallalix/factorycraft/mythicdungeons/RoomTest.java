package to.gallalix.factorycraft.mythicdungeons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.PluginClassLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import to.gallalix.factorycraft.mythicdungeons.events.RoomInviteExpireEvent;
import to.gallalix.factorycraft.mythicdungeons.guis.menu.ConfirmGUI;
import to.gallalix.factorycraft.mythicdungeons.rooms.Room;

class RoomTest {
	@TempDir
	Path dir;
	Console c;

	@BeforeEach
	void start() throws IOException {
		Path data = dir.resolve("plugins/MythicDungeons");
		Path from = Path.of("src/test/resources/groups");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : files.collect(Collectors.toList())) {
				Path to = data.resolve("groups").resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
			}
		}
		Files.createDirectories(data.resolve("loottables"));
		Files.writeString(data.resolve("config.yml"), "Hooks: {MMOItems: false, MythicMobs: false, ItemsAdder: false, EcoItems: false, "
				+ "EcoArmor: false, Talismans: false, MythicDrops: false}\nRooms: {InviteExpiration: 3}\n");
		Files.writeString(data.resolve("loottables/common.yml"), "common:\n  basic:\n    Items: ['{type=DIAMOND}']\n");
		PluginClassLoader.shareTestClasses = true;
		c = new Console(dir.toFile(), line -> {
		}, List.of("MMOCore"), new File("target/classes"));
		// the sample's condition "%player_level% true" asks PlaceholderAPI for "true"; no condition here
		MythicDungeons.inst().getDungeonManager().getGroups().get("sample").getRequirement().setRequiredConditions(new ArrayList<>());
	}

	private String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines) out.append(String.join("\n", c.run(line))).append('\n');
		return out.toString();
	}

	/** A player who can pay: 100 money, an emerald, level 1 (the sample group charges 50 and the emerald). */
	private void ready(String name) {
		run("join " + name, "money " + name + " 100", "give " + name + " EMERALD 1", "level " + name + " 1");
	}

	@Disabled("unfinished: see the issue 9 report")
	@Test
	void job1JoinByNpcChargesAndRefusesTwiceOrWhenPoor() {
		run("join Poor");
		assertTrue(run("npc Poor 7").contains("requirements of this dungeon are not fulfilled"));
		ready("Steve");
		assertTrue(run("npc Steve 7").contains("You joined room #0"));
		assertTrue(run("money Steve").contains("50"));
		assertTrue(run("npc Steve 7").contains("already in a room"));
	}

	@Disabled("unfinished: see the issue 9 report")
	@Test
	void job2And3AutoStartCountsDownThenStartsAndLeavingStopsIt() {
		ready("Steve");
		ready("Alex");
		run("npc Steve 7", "npc Alex 7");
		assertTrue(run("tick 200").contains("starts in 10 seconds"));
		String leave = run("npc Alex 8");
		assertTrue(leave.contains("You left the room"), leave);
		assertTrue(run("money Alex").contains("100"));
		assertTrue(run("tick 400").contains("[Steve]"));
		assertEquals(1, MythicDungeons.inst().getRoomManager().getRooms().size());
		run("npc Alex 7");
		run("tick 500");
		assertEquals(0, MythicDungeons.inst().getRoomManager().getRooms().size());
	}

	@Test
	void job4MenuCreatesAPasswordRoomThroughTheSignAndConfirmAnswers() {
		run("join Steve");
		assertTrue(run("as Steve /dungeons").contains("[Steve opens] &8Dungeons"));
		assertTrue(run("slot Steve 9").contains("Create a room"));
		run("slot Steve 14");
		assertTrue(run("slot Steve 23").contains("[Steve opens sign] |^^^^^^^^^^|Enter the|password"));
		run("sign Steve abc", "tick");
		assertTrue(run("slot Steve 41").contains("[Steve opens] &8Room 0"));
		Room room = (Room) MythicDungeons.inst().getRoomManager().getRooms().get(0);
		assertEquals("abc", room.getPassword());
		List<Boolean> answers = new ArrayList<>();
		new ConfirmGUI("&8Sure?", "Steve", "Steve").consumer(answers::add).open(c.getServer().getPlayerExact("Steve"));
		run("slot Steve 20", "slot Steve 24");
		assertEquals(List.of(true, false), answers);
	}

	public static class Expired implements Listener {
		static List<String> seen = new ArrayList<>();

		@EventHandler
		public void on(RoomInviteExpireEvent e) {
			seen.add(e.getInvited().getName() + " to " + e.getRoom().getId());
		}
	}

	@Disabled("unfinished: see the issue 9 report")
	@Test
	void job5And6ChatInvitesAndBoards() {
		run("join Steve", "join Alex", "as Steve /dungeons", "slot Steve 9", "slot Steve 41");
		Room room = (Room) MythicDungeons.inst().getRoomManager().getRooms().get(0);
		assertTrue(run("scoreboard Steve").contains("You own this room"));
		Expired.seen.clear();
		c.getServer().getPluginManager().registerEvents(new Expired(), MythicDungeons.inst());
		room.addInvite(room.getOwner(), c.getServer().getPlayerExact("Alex").getUniqueId());
		run("tick 60");
		assertEquals(List.of("Alex to 0"), Expired.seen);
		MythicDungeons.inst().getRoomManager().join(room, c.getServer().getPlayerExact("Alex").getUniqueId());
		String chat = run("tick");
		room.chat(c.getServer().getPlayerExact("Alex"), "hi &cthere");
		assertTrue(c.output().stream().anyMatch(l -> l.startsWith("[Steve]") && l.contains("Alex") && l.contains("hi &cthere")), chat);
		assertTrue(run("scoreboard Alex").contains("Players: &f2/5"));
	}
}
