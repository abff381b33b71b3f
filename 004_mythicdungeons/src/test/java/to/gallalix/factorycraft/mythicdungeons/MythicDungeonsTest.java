/*
 * Starts the plugin on a console server in a temporary folder and checks what it reads and writes
 * at start and stop. The tests cover the default files and folders, loot tables loaded from
 * loottables, player data saved as one JSON file per UUID, and slot numbers taken from menu.yml.
 * write places files under plugins/MythicDungeons before start() builds the Console, so the plugin
 * finds them when it loads.
 */
package to.gallalix.factorycraft.mythicdungeons;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.PluginClassLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import to.gallalix.factorycraft.mythicdungeons.dungeons.LootTable;
import to.gallalix.factorycraft.mythicdungeons.dungeons.PlayerData;
import to.gallalix.factorycraft.mythicdungeons.guis.menu.MythicGUI.Slots;

class MythicDungeonsTest {
	@TempDir
	Path dir;

	/**
	 * Static, so it runs once before any Console in this class is built.
	 */
	@BeforeAll
	static void share() {
		PluginClassLoader.shareTestClasses = true;
	}

	private Console start() {
		return new Console(dir.toFile(), line -> {
		}, new File("target/classes"));
	}

	/**
	 * Path of a file or folder inside the plugin's data folder under the temporary server root.
	 */
	private Path data(String name) {
		return dir.resolve("plugins/MythicDungeons/" + name);
	}

	private void write(String name, String text) throws IOException {
		// Creates parent folders first, so a nested name such as loottables/treasure.yml can be
		// written before the plugin has made its folders.
		Files.createDirectories(data(name).getParent());
		Files.writeString(data(name), text);
	}

	@Test
	void firstStartWritesTheDefaultFilesAndFolders() {
		start();
		for (String name : new String[] { "config.yml", "lang/en_US.yml", "menu.yml", "scoreboard.yml" }) {
			assertTrue(Files.isRegularFile(data(name)), name);
		}
		for (String name : new String[] { "loottables", "players", "groups" }) {
			assertTrue(Files.isDirectory(data(name)), name);
		}
	}

	@Test
	void lootTablesLoadAtStartAndDrawByTheirRules() throws IOException {
		// treasure holds two tables: common, with weight 3 and one to two items, and rare, which
		// holds only a beacon and sets no weight.
		write("loottables/treasure.yml", "treasure:\n  common:\n    Weight: 3\n    MinItems: 1\n    MaxItems: 2\n    Items:\n"
				+ "    - '{type: DIAMOND, amount: 1} 1 2 3'\n    - '{type: EMERALD, amount: 2}'\n    - '{type: APPLE, amount: 1} 4'\n"
				+ "  rare:\n    Items:\n    - '{type: BEACON, amount: 1}'\n");
		write("loottables/twice.yml", "twice:\n  basic:\n    Items: ['{type: STONE}', '{type: STONE}', '{type: DIRT} 0']\n");
		start();
		// a repeated entry is drawn once, an entry of no copies never
		assertEquals(List.of(new ItemStack(Material.STONE)), MythicDungeons.inst().getLootTableManager().getLootTables().get("twice").getDrawnItems());
		LootTable table = MythicDungeons.inst().getLootTableManager().getLootTables().get("treasure");
		Map<String, Integer> tables = new HashMap<>();
		// A lone beacon marks a rare draw; any other draw must be one or two distinct items with
		// the allowed amounts.
		for (int i = 0; i < 400; i++) {
			List<ItemStack> items = table.getDrawnItems();
			if (items.get(0).getType() == Material.BEACON) {
				assertEquals(List.of(new ItemStack(Material.BEACON)), items);
				tables.merge("rare", 1, Integer::sum);
				continue;
			}
			tables.merge("common", 1, Integer::sum);
			assertTrue(items.size() >= 1 && items.size() <= 2, items.toString());
			assertTrue(items.size() == 1 || items.get(0).getType() != items.get(1).getType(), items.toString());
			for (ItemStack item : items) {
				int amount = item.getAmount();
				assertTrue(item.getType() == Material.DIAMOND ? amount == 2 || amount == 3
						: item.getType() == Material.EMERALD ? amount == 2 : amount == 1, item.toString());
			}
		}
		// Bounds on the split between the two tables, loose enough for 400 random draws.
		assertTrue(tables.get("common") > 2 * tables.get("rare") && tables.get("rare") > 40, tables.toString());
	}

	@Test
	void playerDataIsSavedAndReadBackAfterARestartAndEmptyDataRemovesItsFile() {
		Console c = start();
		Player steve = c.getServer().join("Steve", false);
		PlayerData data = MythicDungeons.inst().getPlayerManager().getData(steve);
		Location back = new Location(steve.getWorld(), 10.5, 70, -3, 90, 0);
		data.setPreviousLocation(back);
		data.setPreviousGameMode(GameMode.ADVENTURE);
		// The player file must exist after shutdown, before any second start.
		c.getServer().shutdown();
		Path file = data("players/" + steve.getUniqueId() + ".json");
		assertTrue(Files.exists(file));

		// A second Console reads the saved file; the data is looked up by UUID because Steve has
		// not joined this server.
		c = start();
		data = MythicDungeons.inst().getPlayerManager().getData(steve.getUniqueId());
		assertEquals(back.toString(), data.getPreviousLocation().toString());
		assertEquals(GameMode.ADVENTURE, data.getPreviousGameMode());
		data.setPreviousLocation(null);
		data.setPreviousGameMode(null);
		// With both values cleared, saving leaves no file for Steve.
		MythicDungeons.inst().getPlayerManager().save(steve.getUniqueId(), true);
		assertFalse(Files.exists(file));
	}

	@Test
	void menuYmlChangesTheSlotsAtStart() throws IOException {
		// Only Create Min and Confirm Confirm are set; the checks show that these values replace
		// the defaults when the plugin starts.
		write("menu.yml", "Menus:\n  Create:\n    Slots:\n      Min: 12\n  Confirm:\n    Slots:\n      Confirm: [1, 2]\n");
		start();
		assertEquals(12, Slots.CREATE_MIN.getSlot());
		assertArrayEquals(new int[] { 1, 2 }, Slots.CONFIRM_CONFIRM.getSlots());
	}
}
