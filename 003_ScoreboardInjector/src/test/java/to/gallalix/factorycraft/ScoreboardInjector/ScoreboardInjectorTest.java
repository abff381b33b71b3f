/*
 * Checks the ScoreboardInjector plugin through a Console with one joined player: chat messages
 * sent to Steve as JSON are matched against the configured detectors, and a match sets his sidebar
 * on the next tick. Other tests cover reload, the /si queries, help and the console refusal.
 */
package to.gallalix.factorycraft.ScoreboardInjector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class ScoreboardInjectorTest {
	@TempDir
	Path dir;
	Console c;

	@BeforeEach
	void start() {
		c = new Console(dir.toFile(), line -> {
		}, new File("target/classes"));
		c.run("join Steve");
	}

	private Path config() {
		return dir.resolve("plugins/ScoreboardInjector/config.yml");
	}

	@Test
	void aMessageWithEveryTextOfAnEnabledDetectorReplacesTheSidebar() {
		// The message holds both detector texts of DungeonStart, Dungeon and has started.
		assertEquals(List.of("[Steve] &aThe Dungeon has started"), c.run("tell Steve {\"text\":\"The Dungeon has started\",\"color\":\"green\"}"));
		// the sidebar changes on the main thread, at the next tick
		c.run("tick");
		// The title comes first, then the lines with scores 3, 2, 1.
		assertEquals(List.of("[server] sidebar of Steve: &6&lDungeon", "[server] 3 &eWave 1", "[server] 2 &fKills 0", "[server] 1 &7Good luck"),
				c.run("scoreboard Steve"));
	}

	@Test
	void aMessageLackingATextOrADisabledDetectorLeavesTheSidebar() {
		// Dungeon without has started is no match.
		c.run("tell Steve {\"text\":\"The Dungeon is open\"}");
		c.run("as Steve /si help");
		// ArenaStart's text change is off in the default config, so its message leaves the sidebar
		// at none.
		c.run("tell Steve {\"text\":\"The Arena has started\"}");
		c.run("tick");
		assertEquals(List.of("[server] sidebar of Steve: none"), c.run("scoreboard Steve"));
	}

	@Test
	void reloadReadsTheConfigAgainForTheNextMessage() throws IOException {
		c.run("tell Steve {\"text\":\"Hello\"}");
		// String.replace changes every match, so all Enabled: false flags turn true, which lets
		// ArenaStart set its sidebar below.
		Files.writeString(config(), Files.readString(config()).replace("&6&lDungeon", "&6Cave").replace("Enabled: false", "Enabled: true"));
		assertEquals(List.of("[Steve] &aConfiguration reloaded."), c.run("as Steve /si reload"));
		c.run("tell Steve {\"text\":\"The Dungeon has started\"}");
		c.run("tick");
		assertEquals("[server] sidebar of Steve: &6Cave", c.run("scoreboard Steve").get(0));
		c.run("tell Steve {\"text\":\"The Arena has started\"}");
		c.run("tick");
		assertEquals("[server] sidebar of Steve: &c&lArena", c.run("scoreboard Steve").get(0));
	}

	@Test
	void queriesAnswerWithTheConfiguredValues() {
		assertEquals("[Steve] &8[&bScoreboardInjector&8] ", c.run("as Steve /si getPrefix").get(0));
		// The detector text is a list, every entry of which a message must contain.
		assertEquals("[Steve] [Dungeon, has started]", c.run("as Steve /si getDetectorText DungeonStart").get(0));
		assertEquals("[Steve] false", c.run("as Steve /si isScoreboardTextChangeEnabled ArenaStart").get(0));
		assertEquals("[Steve] [2 &fRound 1, 1 &7Fight]", c.run("as Steve /si getScoreboardTextChangeText ArenaStart").get(0));
		assertEquals("[Steve] true", c.run("as Steve /si isScoreboardTemplateLoadEnabled ArenaStart").get(0));
		assertEquals("[Steve] arena", c.run("as Steve /si getScoreboardTemplateLoad ArenaStart").get(0));
		// Without the detector argument the usage line comes back.
		assertEquals("[Steve] /si help", c.run("as Steve /si getDetectorText").get(0));
	}

	@Test
	void helpIsTheUsageAndTheConsoleIsRefused() {
		List<String> usage = c.run("as Steve /si");
		assertEquals("[Steve] /si help", usage.get(0));
		// Help through the full name matches the alias once the label is swapped, so usage echoes
		// the label typed.
		assertEquals(usage, c.run("as Steve /ScoreboardInjector help").stream().map(l -> l.replace("/ScoreboardInjector", "/si")).toList());
		// Even getPrefix needs a player sender.
		assertEquals("[console] &cYou must be player to execute this command.", c.run("/si getPrefix").get(0));
	}
}
