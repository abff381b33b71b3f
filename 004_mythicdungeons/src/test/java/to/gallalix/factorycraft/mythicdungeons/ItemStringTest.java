/*
 * Checks ItemParser, which turns item text into an ItemStack and writes a stack back as text.
 * Three shapes of text are exercised: vanilla tag text, JSON with type, amount and meta, and
 * plugin forms such as MMOItems{...} or EcoArmor{...} that name an item registered in another
 * plugin. A console server is built before each test. The last test reads its output to see that a
 * failed parse returns null and prints a warning instead of throwing.
 */
package to.gallalix.factorycraft.mythicdungeons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.PluginClassLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tealcube.minecraft.bukkit.mythicdrops.api.MythicDrops;
import com.tealcube.minecraft.bukkit.mythicdrops.api.MythicDropsApi;
import com.willfp.ecoarmor.sets.ArmorSets;
import com.willfp.ecoarmor.sets.ArmorSlot;
import com.willfp.ecoarmor.upgrades.Tiers;
import com.willfp.ecoitems.items.EcoItems;
import com.willfp.talismans.talismans.Talismans;

import dev.lone.itemsadder.api.CustomStack;
import io.lumine.mythic.bukkit.MythicBukkit;
import net.Indyuce.mmoitems.MMOItems;
import standin.Console;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemBuilder;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;

class ItemStringTest {
	@TempDir
	Path dir;
	Console c;

	@BeforeEach
	void start() {
		PluginClassLoader.shareTestClasses = true;
		c = new Console(dir.toFile(), line -> {
		}, new File("target/classes"));
	}

	/**
	 * A single item of one material with a display name, used to build expected items and
	 * registered plugin items alike.
	 */
	private static ItemStack named(Material material, String name) {
		return new ItemBuilder(material).setName(name).toItemStack();
	}

	@Test
	void vanillaTextBuildsTheItem() {
		// Count:2b gives the amount, the §b name must match setName("&bBlade"), and the lore mixes
		// a JSON text entry with a plain string.
		ItemStack sword = ItemParser.fromString("{id:\"minecraft:diamond_sword\",Count:2b,tag:{display:{Name:'{\"text\":\"§bBlade\"}',"
				+ "Lore:['{\"text\":\"sharp\"}','plain']},Enchantments:[{id:\"minecraft:sharpness\",lvl:7s}],Unbreakable:1b}}");
		assertEquals(new ItemBuilder(Material.DIAMOND_SWORD, 2).setName("&bBlade").setLore("sharp", "plain")
				.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 7).setUnbreakable(true).toItemStack(), sword);

		// The number after the JSON is accepted; the checks cover type, amount, skull owner, and
		// the DURABILITY level read as 2 from 2.0.
		ItemStack head = ItemParser.fromString("{\"type\":\"PLAYER_HEAD\",\"amount\":3,\"meta\":{\"meta-type\":\"SKULL\","
				+ "\"display-name\":\"Trophy\",\"enchants\":{\"DURABILITY\":2.0},\"skull-owner\":\"Steve\"}} 12");
		assertEquals(Material.PLAYER_HEAD, head.getType());
		assertEquals(3, head.getAmount());
		assertEquals("Steve", ((SkullMeta) head.getItemMeta()).getOwningPlayer().getName());
		assertEquals(Map.of(Enchantment.DURABILITY, 2), head.getItemMeta().getEnchants());
		// JSON with no meta gives a plain stack of that type and amount.
		assertEquals(new ItemStack(Material.STONE, 5), ItemParser.fromString("{\"type\":\"STONE\",\"amount\":5}"));
		// a dyed armour's colour, its components written as signed bytes (200 as -56)
		assertEquals(Material.LEATHER_CHESTPLATE, ItemParser.fromString("{\"type\":\"LEATHER_CHESTPLATE\",\"meta\":{\"meta-type\":\"UNSPECIFIC\","
				+ "\"color\":{\"red\":10,\"green\":-56,\"blue\":0}}}").getType());
	}

	@Test
	void toStringReadsBackEqual() {
		// The sword packs a name containing = and < >, quoted lore, enchants, a flag, model data,
		// unbreakable and damage, so escaping and many meta fields are tested at once.
		List<ItemStack> items = List.of(new ItemStack(Material.STONE, 5), named(Material.PAPER, "&aNote"),
				new ItemBuilder(Material.DIAMOND_SWORD).setName("&cKey = <ruby>").setLore("&7line one", "line \"two\"")
						.addEnchant(Enchantment.DAMAGE_ALL, 10).addEnchantments(Map.of(Enchantment.FIRE_ASPECT, 2))
						.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).setCustomModelData(42).setUnbreakable(true).setDamage(12).toItemStack(),
				new ItemBuilder(Material.PLAYER_HEAD, 2).setName("&eHead").setSkullOwner("Steve").setGlow(true).toItemStack());
		for (ItemStack item : items) {
			String text = ItemParser.toString(item);
			// Each written string must begin with the type key and must then parse back to an
			// equal stack.
			assertTrue(text.startsWith("{\"type\":\"" + item.getType() + "\""), text);
			assertEquals(item, ItemParser.fromString(text), text);
		}
		// The head keeps its SKULL meta-type in the text, which carries its owner through the
		// round trip.
		assertTrue(ItemParser.toString(items.get(3)).contains("\"meta-type\":\"SKULL\""));
	}

	/**
	 * Registers one item in each plugin's registry, then checks every form both ways: parsing
	 * gives the registered item, and writing gives back the exact form text.
	 */
	@Test
	void eachItemPluginFormBuildsItsItemAndIsWrittenBack() {
		MythicDrops drops = MythicDropsApi.getMythicDrops();
		// These console item commands register the MythicDrops custom item and socket gem that two
		// forms below name.
		c.run("item MythicDrops excalibur IRON_SWORD &6Excalibur");
		c.run("item MythicDrops:socket-gem ruby EMERALD &cRuby Gem");
		drops.getTierManager().register("legendary", new MythicDrops.Tier("legendary", "&6Legendary"));
		ArmorSets.register("reaper", Map.of(ArmorSlot.HELMET, named(Material.DIAMOND_HELMET, "&5Reaper Helmet"), ArmorSlot.CHESTPLATE,
				named(Material.DIAMOND_CHESTPLATE, "&5Reaper Chestplate"), ArmorSlot.LEGGINGS, named(Material.DIAMOND_LEGGINGS, "&5Reaper Leggings"),
				ArmorSlot.BOOTS, named(Material.DIAMOND_BOOTS, "&5Reaper Boots")));
		Tiers.register("diamond", named(Material.NETHER_STAR, "&bDiamond Crystal"));

		// Insertion order is kept, so the forms are checked in the order written.
		Map<String, ItemStack> forms = new LinkedHashMap<>();
		forms.put("MMOItems{type=\"SWORD\";id=\"CUTLASS\";amount=3}", MMOItems.plugin.register("sword", "cutlass", named(Material.IRON_SWORD, "Cutlass")));
		MythicBukkit.inst().getItemManager().register("KingsCrown", named(Material.GOLD_INGOT, "Crown"));
		forms.put("MythicMobs{id=\"KingsCrown\";amount=2}", MythicBukkit.inst().getItemManager().getItemStack("KingsCrown"));
		forms.put("ItemsAdder{id=ruby;amount=4}", CustomStack.register("gems:ruby", named(Material.EMERALD, "Ruby")).getItemStack());
		forms.put("EcoItems{id=wand;amount=2}", EcoItems.INSTANCE.register("wand", named(Material.BLAZE_ROD, "Wand")).getItemStack());
		forms.put("EcoArmor{id=reaper;type=shard;amount=2}", ArmorSets.getByID("reaper").getAdvancementShardItem());
		forms.put("EcoArmor{id=reaper;type=advanced;slot=HELMET;amount=1}", ArmorSets.getByID("reaper").getAdvancedItemStack(ArmorSlot.HELMET));
		forms.put("EcoArmor{id=reaper;type=armor;slot=BOOTS;amount=1}", ArmorSets.getByID("reaper").getItemStack(ArmorSlot.BOOTS));
		forms.put("EcoArmor{id=diamond;type=crystal;amount=5}", Tiers.getByID("diamond").getCrystal());
		forms.put("Talismans{id=ring;amount=3}", Talismans.register("ring", named(Material.GOLD_NUGGET, "Ring")).getItemStack());
		forms.put("MythicDrops{type=custom-item;id=excalibur;amount=1}", drops.getProductionLine().getCustomItemFactory()
				.toItemStack(drops.getCustomItemManager().getById("excalibur")));
		// The socket-gem id is quoted while custom-item's is not; toString must reproduce each
		// form exactly, quoting included.
		forms.put("MythicDrops{type=socket-gem;id=\"ruby\";amount=2}", drops.getProductionLine().getSocketGemItemFactory()
				.toItemStack(drops.getSocketGemManager().getById("ruby")));
		forms.put("MythicDrops{type=socket-extender;amount=1}", drops.getProductionLine().getSocketGemItemFactory().buildSocketExtender());
		forms.put("MythicDrops{type=tier;tier=legendary;material=DIAMOND_SWORD;identified=false;amount=1}", drops.getProductionLine()
				.getIdentificationItemFactory().buildUnidentifiedItem(Material.DIAMOND_SWORD, null, drops.getTierManager().getByName("legendary")));
		forms.put("MythicDrops{type=identity-tome;amount=6}", drops.getProductionLine().getIdentificationItemFactory().buildIdentityTome());

		forms.forEach((form, expected) -> {
			ItemStack item = ItemParser.fromString(form);
			// The expected stack takes the parsed amount because registered items carry their own;
			// the amount is still checked through the form text below.
			expected.setAmount(item.getAmount());
			assertEquals(expected, item, form);
			assertEquals(form, ItemParser.toString(item));
		});
		// An identified tier item gets a generated name, so it is checked by that name and by a
		// round trip rather than against a fixed form.
		ItemStack identified = ItemParser.fromString("MythicDrops{type=tier;tier=legendary;material=BOW;identified=true}");
		assertEquals("§6Legendary bow", identified.getItemMeta().getDisplayName());
		assertEquals(identified, ItemParser.fromString(ItemParser.toString(identified)));
	}

	@Test
	void aBadStringIsReportedNotThrown() {
		// Unparsable text, an unknown material and an unknown vanilla id must each return null and
		// print exactly one warning naming that string.
		for (String bad : new String[] { "garbage", "{\"type\":\"NO_SUCH_ITEM\",\"amount\":2}", "{id:\"minecraft:nothing\"}" }) {
			int from = c.output().size();
			assertNull(ItemParser.fromString(bad), bad);
			assertEquals(List.of("[console] [MythicDungeons] WARNING: Could not load item " + bad + ". Please make sure you have proper "
					+ "plugin hook settings enabled in config and the plugin is enabled."), c.output().subList(from, c.output().size()));
		}
	}
}
