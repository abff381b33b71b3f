/*
 * Exercises the LootBox plugin end to end through a Console that loads the built classes into a
 * temporary server folder, optionally without named plugins. Most tests build a box with basicBox,
 * then drive commands, inventory slot clicks, money and ticks as players and compare the printed
 * lines, inventory and entity listings, holograms and the saved config.yml.
 */
package to.gallalix.factorycraft.LootBox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class LootBoxTest {
	/**
	 * The inventory line of one box item: a single head with the box's display name and skin.
	 */
	static final String HEAD = "PLAYER_HEAD x1 \"&bBasic Box\" skin Notch";
	static final String HELMET = "helmet PLAYER_HEAD x1 skin Notch";
	@TempDir
	Path dir;
	Console c;

	/**
	 * Each call builds a new Console on the same folder, leaving out the named plugins, so a later
	 * start sees the files an earlier one wrote.
	 */
	private Console start(String... without) {
		return c = new Console(dir.toFile(), line -> {
		}, List.of(without), new File("target/classes"));
	}

	/** The lines the console printed, less the usage line that the server adds when /lb returns false. */
	private List<String> run(String... lines) {
		List<String> out = new ArrayList<>();
		for (String line : lines) {
			out.addAll(c.run(line));
		}
		out.removeIf(line -> line.endsWith("] /LootBox"));
		return out;
	}

	private String file(String name) throws IOException {
		return Files.readString(dir.resolve("plugins/LootBox/" + name));
	}

	/** Steve (op) and the box "basic" (skin Notch, price 100) whose loots are 2 shiny diamonds (70) and an apple (30). */
	private void basicBox() {
		start();
		// Steve is op, so he passes every permission check; holding AIR last leaves his hand
		// empty.
		run("join Steve op", "/lb create basic Notch 100 &bBasic Box", "hold Steve DIAMOND 2 &bShiny", "as Steve /lb addItem basic 70",
				"hold Steve APPLE", "as Steve /lb addItem basic 30", "hold Steve AIR");
	}

	private List<String> purchaseMenu() {
		// The tick is in the same call, so an open that happens on the next tick still shows in
		// the result.
		return run("as Steve /lb purchase", "tick");
	}

	@Test
	void startWritesConfigAndLangAndGivesStoredBoxesTheirDisguiseAndHologramBack() throws IOException {
		basicBox();
		assertTrue(file("config.yml").contains("Lang: en"));
		assertTrue(file("lang_en.yml").contains("title: '&8Purchase Menu'"));
		// A reload after summoning must restore the stored box's disguise and hologram from
		// config.yml.
		run("as Steve /lb summon basic", "reload");
		assertTrue(run("entities").get(1).endsWith("disguised as ZOMBIE (invisible) " + HELMET));
		// The hologram floats 2.0 above the stand's 63.3.
		assertEquals(List.of("[server] hologram of LootBox at 0.0 65.3 0.0: &bBasic Box"), run("holograms"));
	}

	@Test
	void withoutVaultItDisablesItselfWithoutLibsDisguisesItIsNotLoadedAndWithoutHolographicDisplaysItRunsWithoutHolograms() {
		// Without Vault the plugin announces it and disables itself without a SEVERE log, so /lb
		// then prints nothing.
		List<String> out = start("Vault").output();
		assertTrue(out.contains("[console] &9[&eLootBox&9] &r&6Vault not found. This plugin will not be loaded."));
		assertFalse(String.join("\n", out).contains("SEVERE"), String.join("\n", out));
		assertEquals(List.of(), run("/lb help"));
		// LibsDisguises is a hard dependency: without it the plugin is not loaded and /lb is
		// unknown.
		assertTrue(String.join("\n", start("LibsDisguises").output()).contains("Unknown dependency LibsDisguises"));
		assertEquals(List.of("[console] Unknown command. Type \"/help\" for help."), run("/lb help"));
		// HolographicDisplays is optional: the box is still placed and disguised, only no hologram
		// appears.
		out = start("HolographicDisplays").output();
		assertTrue(out.contains("[console] &9[&eLootBox&9] &r&6HolographicDisplays not found. I'm not going to load Hologram stuff."));
		run("join Steve op", "/lb create basic Notch 100 Basic", "as Steve /lb summon basic");
		assertTrue(run("entities").get(1).contains("disguised as ZOMBIE"));
		assertEquals(List.of(), run("holograms"));
	}

	@Test
	void helpForAdminOrUserRefusalWithoutEitherAndReload() {
		start();
		List<String> help = run("/lb");
		assertEquals(12, help.size());
		assertEquals("[console] &dMain command: /LootBox, /lb", help.get(1));
		run("join Alex");
		assertEquals(List.of("[Alex] &cYou don't have permission to perform this command."), run("as Alex /lb help"));
		// LootBox.User is enough for help but not for reload, which the console may run.
		run("perm Alex LootBox.User");
		assertEquals(12, run("as Alex /lb help").size());
		assertEquals(List.of("[Alex] &cYou don't have permission to perform this command."), run("as Alex /lb reload"));
		assertEquals(List.of("[console] &aConfiguration reloaded."), run("/lb reload"));
	}

	@Test
	void createWithItsErrorAnswers() throws IOException {
		start();
		// Missing or bad arguments are checked in order: type, skin, price, a non-numeric price,
		// then the display name.
		assertEquals(List.of("[console] &cPlease enter LootBox type.", "[console] &cPlease enter LootBox skin.",
				"[console] &cPlease enter LootBox price.", "[console] &cInvalid LootBox price.",
				"[console] &cPlease enter LootBox display name."),
				run("/lb create", "/lb create basic", "/lb create basic Notch", "/lb create basic Notch cheap", "/lb create basic Notch 100"));
		List<String> out = run("/lb create basic Notch 100 &bBasic Box");
		assertEquals("[console] &aDisplay name: &b&bBasic Box", out.get(4));
		assertTrue(file("config.yml").contains("basic:\n      Name: '&bBasic Box'\n      Skin: Notch\n      Price: 100.0"));
		// Types are unique: a second create with an existing type is refused whatever else it
		// gives.
		assertEquals(List.of("[console] &cLootBox type you've entered already exist."), run("/lb create basic Herobrine 1 Other"));
	}

	@Test
	void addItemStoresTheHeldItemWithItsChanceOrAnswersTheError() throws IOException {
		basicBox();
		// Loots are numbered from '1' under the box, each with its drop chance and the held
		// ItemStack serialised by Bukkit.
		assertTrue(file("config.yml").contains("'1':\n          DropChance: 70\n          ItemStack:\n            ==: org.bukkit.inventory.ItemStack\n            type: DIAMOND"));
		assertTrue(file("config.yml").contains("'2':\n          DropChance: 30"));
		assertEquals(List.of("[console] &cYou must be player to execute this command."), run("/lb addItem basic 10"));
		// Checks in order: unknown type, missing chance, non-integer chances such as x and 10.5,
		// then chances outside 0 to 100 on either side.
		assertEquals(List.of("[Steve] &cLootBox type you've entered does not exist.", "[Steve] &cPlease enter drop chance.",
				"[Steve] &cInvalid LootBox drop chance.", "[Steve] &cInvalid LootBox drop chance.",
				"[Steve] &cInvalid drop chance. (0 - 100).", "[Steve] &cInvalid drop chance. (0 - 100)."),
				run("as Steve /lb addItem nope 10", "as Steve /lb addItem basic", "as Steve /lb addItem basic x", "as Steve /lb addItem basic 10.5",
						"as Steve /lb addItem basic 101", "as Steve /lb addItem basic -1"));
		// 0 is inside the range; the empty hand is stored as AIR with amount 0 and becomes loot 3.
		List<String> out = run("as Steve /lb addItem basic 0", "/lb listItem basic"); // an empty hand adds a "Nothing" loot
		assertEquals("[Steve] &eAdded&b 0 &eof&b AIR &enamed \"&b&e\" to&b basic &ewith &b0 &e drop chance.", out.get(0));
		assertEquals("[console] &a3: &bAIR \"&b\" x0", out.get(4));
	}

	@Test
	void listItemListsTheLootsOrNone() {
		basicBox();
		assertEquals(List.of("[console] &eLoots of LootBox \"&bBasic Box&e\":", "[console] &a1: &bDIAMOND \"&bShiny&b\" x2",
				"[console] &a2: &bAPPLE \"&b\" x1"), run("/lb listItem basic"));
		run("/lb create empty Notch 1 Empty");
		assertEquals("[console] &b- No loots.", run("/lb listItem empty").get(1));
	}

	@Test
	void giveHandsTheBoxItemToThePlayer() {
		basicBox();
		// Giving to oneself sends both the receiver's and the giver's message to the same player.
		assertEquals(List.of("[Steve] &aSteve gave you a \"&bBasic Box&a\".", "[Steve] &aYou gave Steve a \"&bBasic Box&a\"."), run("as Steve /lb give basic"));
		assertEquals("[server] own 0: " + HEAD, run("inv Steve").get(1));
		run("join Alex", "quit Alex");
		assertEquals(List.of("[console] &cYou cannot give an item to console!", "[console] &cThe specified player is not online."),
				run("/lb give basic", "/lb give basic Alex"));
	}

	@Test
	void summonPlacesTheDisguisedBoxStoresItAndShowsItsHologram() throws IOException {
		basicBox();
		run("as Steve /lb summon basic");
		// Summon places an armor stand disguised as an invisible zombie wearing the box head.
		assertEquals("[server] 2 ARMOR_STAND Armor stand at 0.0 63.3 0.0 disguised as ZOMBIE (invisible) " + HELMET, run("entities").get(1));
		// The Location section keys each placed box by its entity's UUID and records its type; the
		// reload test restores from it.
		assertTrue(file("config.yml").contains("Location:\n    00537461-6e64-496e-0000-000000000002:\n      Type: basic"));
		assertEquals(List.of("[server] hologram of LootBox at 0.0 65.3 0.0: &bBasic Box"), run("holograms"));
	}

	@Test
	void purchaseMenuShowsEveryBoxWithPriceAndPagesPast45() {
		start();
		run("join Steve op");
		// 46 boxes: one more than the 45 slots of a page, so the last moves to page 2.
		for (int i = 1; i <= 46; i++) {
			run("/lb create b" + i + " Notch " + i + " Box" + i);
		}
		assertEquals("[Steve opens] &8Purchase Menu", purchaseMenu().get(1));
		List<String> page1 = run("inv Steve");
		assertEquals("[server] top 0: PLAYER_HEAD x1 \"Box1\" lore  | &f--------------- | &fPrice: 1.0 | &7Left click to purchase | &7Right click to view loots skin Notch",
				page1.get(1));
		// The bottom row holds exit at 45, the page number at 49 and next page at 53.
		assertEquals(List.of("[server] top 45: BARRIER x1 \"&cExit\"", "[server] top 49: EMERALD x1 \"&7Current page: &f1\"",
				"[server] top 53: ARROW x1 \"&aNext page\""), page1.subList(46, 49));
		// On page 2 slot 45 becomes the previous-page arrow and there is no next arrow.
		run("slot Steve 53");
		assertEquals(List.of("[server] Steve has open: &8Purchase Menu", "[server] top 0: PLAYER_HEAD x1 \"Box46\" lore  | &f--------------- | &fPrice: 46.0 | &7Left click to purchase | &7Right click to view loots skin Notch",
				"[server] top 45: ARROW x1 \"&cPrevious page\"", "[server] top 49: EMERALD x1 \"&7Current page: &f2\""), run("inv Steve"));
		run("slot Steve 45");
		assertEquals(page1, run("inv Steve"));
	}

	@Test
	void purchaseMenuClicksOpenConfirmationOrLootsAndExit() {
		basicBox();
		purchaseMenu();
		assertEquals(List.of("[Steve sound] UI_BUTTON_CLICK", "[Steve opens] &8Loots of \"&bBasic Box&8\""), run("slot Steve 0 right"));
		// Loot lore adds the drop chance as a percentage; slot 45 returns to the main menu.
		assertEquals(List.of("[server] top 0: DIAMOND x2 \"&bShiny\" lore  | &f--------------- | &fDrop chance: &f70%",
				"[server] top 1: APPLE x1 lore  | &f--------------- | &fDrop chance: &f30%", "[server] top 45: QUARTZ x1 \"&7Return to Main Menu\""),
				run("inv Steve").subList(1, 4));
		assertEquals("[Steve opens] &8Purchase Menu", run("slot Steve 45").get(1));
		// A left click opens the confirmation, whose head in slot 13 repeats name and price.
		assertEquals("[Steve opens] &aPurchase confirmation", run("slot Steve 0").get(1));
		assertEquals("[server] top 13: PLAYER_HEAD x1 \"&7Purchase \"&bBasic Box&7\" for &f$100.0 &7?\" skin Notch", run("inv Steve").get(10));
		// Slot 6 is a cancel block back to the purchase menu, whose exit in slot 45 then closes
		// it.
		run("slot Steve 6");
		assertEquals("[Steve closes] &8Purchase Menu", run("slot Steve 45").get(1));
	}

	@Test
	void clicksOnOwnItemsUnderThePurchaseMenuDoNothing() {
		basicBox();
		run("give Steve STONE 384", "/lb give basic Steve");
		purchaseMenu();
		assertEquals(List.of(), run("slot Steve 87", "slot Steve 87 right"));
	}

	@Test
	void confirmBuysWithEnoughMoneyAndAFreeSlotElseRefusesAndCancelGoesBack() {
		basicBox();
		run("money Steve 150");
		purchaseMenu();
		run("slot Steve 0");
		assertEquals(List.of("[Steve sound] BLOCK_NOTE_BLOCK_PLING", "[Steve] &aYou've sucessfully purchased a \"&bBasic Box\" with &6$100.0&a. Please loot it immediately.",
				"[Steve closes] &aPurchase confirmation"), run("slot Steve 1"));
		assertEquals(List.of("[server] Steve has 50.0"), run("money Steve"));
		assertEquals("[server] own 0: " + HEAD, run("inv Steve").get(1));
		purchaseMenu();
		run("slot Steve 0");
		// The 50 left are short of 100, so a confirm click, here slot 2, is refused.
		assertEquals("[Steve] &cYou dont have enough money to purchase this item.", run("slot Steve 2").get(1));
		// 2240 stone is 35 stacks of 64; with the bought box that fills all 36 own slots.
		run("money Steve 500", "give Steve STONE 2240");
		purchaseMenu();
		run("slot Steve 0");
		// The full inventory is refused with the balance left at 500.0.
		assertEquals("[Steve] &cYour inventory is full! Please remove some items before purchase.", run("slot Steve 9").get(1));
		assertEquals(List.of("[server] Steve has 500.0"), run("money Steve"));
		purchaseMenu();
		run("slot Steve 0");
		assertEquals("[Steve opens] &8Purchase Menu", run("slot Steve 26").get(1));
	}

	@Test
	void rightClickWithABoxItemPlacesThatBoxAndUsesOneItemTheLastEmptyingTheSlot() {
		basicBox();
		run("/lb give basic Steve", "/lb give basic Steve");
		assertEquals(List.of(), run("click Steve right offhand"));
		// A main-hand right click places the box and uses one item.
		assertEquals(List.of("[Steve sound] BLOCK_CHEST_LOCKED", "[Steve] &aYou've sucessfully placed a &e\"&bBasic Box&e\"&a. Loot it immediately!"),
				run("click Steve right"));
		assertEquals("[server] own 0: PLAYER_HEAD x1 \"&bBasic Box\" skin Notch", run("inv Steve").get(1));
		assertTrue(run("entities").get(1).contains("ARMOR_STAND Armor stand at 0.0 63.3 0.0 disguised as ZOMBIE"));
		run("click Steve right");
		assertEquals(1, run("inv Steve").size());
		assertEquals(List.of(), run("click Steve right"));
		// A head with the box's name but no skin is not taken as a box item.
		run("hold Steve PLAYER_HEAD 1 &bBasic Box");
		assertEquals(List.of(), run("click Steve right"));
	}

	@Test
	void aDyingBoxDropsALootByItsChanceAndLeavesNoHologramOrEntry() throws IOException {
		start();
		run("join Steve op", "/lb create basic Notch 100 &bBasic Box", "hold Steve DIAMOND", "as Steve /lb addItem basic 100",
				"hold Steve APPLE", "as Steve /lb addItem basic 0");
		List<String> entities = run("move Steve 0 127 0", "as Steve /lb summon basic", "entities");
		// The new stand is the last entities line; its id is the line's second word.
		String id = entities.get(entities.size() - 1).split(" ")[1];
		assertEquals(List.of("[Steve sound] ENTITY_FIREWORK_ROCKET_BLAST", "[server] killed ARMOR_STAND " + id), run("kill " + id).subList(0, 2));
		entities = run("entities");
		// The drop appears at 126.3, below Steve's y 127; the hologram and the Location entry are
		// gone.
		assertTrue(entities.get(entities.size() - 1).endsWith("DROPPED_ITEM Dropped item at 0.0 126.3 0.0: DIAMOND x1"));
		assertEquals(List.of(), run("holograms"));
		assertTrue(file("config.yml").contains("Location: {}"));
	}

	@Test
	void clicksInTheLootBoxGuisMoveNoItems() {
		basicBox();
		run("give Steve STONE 3");
		purchaseMenu();
		// Each call names a slot with an item and an empty slot of the open menu.
		clicksMoveNothing(0, 20); // the purchase menu
		run("slot Steve 0 right");
		clicksMoveNothing(0, 30); // the loots
		run("slot Steve 45", "slot Steve 0");
		clicksMoveNothing(13, 4); // the confirmation
	}

	/**
	 * Tries a hotbar-key move into the empty slot, shift clicks on the item and on own slot 81, a
	 * plain click on 81 and one on 30, then requires an unchanged listing; its first line names
	 * the open menu in a failure.
	 */
	private void clicksMoveNothing(int item, int empty) {
		List<String> before = run("inv Steve");
		run("slot Steve " + empty + " key 1", "slot Steve " + item + " shift", "slot Steve 81 shift", "slot Steve 81",
				"slot Steve 30");
		assertEquals(before, run("inv Steve"), before.get(0));
	}
}
