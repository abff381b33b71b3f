// Stand-in for MythicDrops' item factories (com.tealcube.minecraft.bukkit.mythicdrops.api.items.ProductionLine):
// each item made is marked with what it is (mythicdrops:custom-item, socket-gem, socket-extender, tier,
// identity-tome), as the plug-in knows its items again.
package com.tealcube.minecraft.bukkit.mythicdrops.api.items;

import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import com.tealcube.minecraft.bukkit.mythicdrops.api.MythicDrops;
import com.tealcube.minecraft.bukkit.mythicdrops.api.settings.SettingsManager;

import standin.Marks;

public class ProductionLine {
	private final SettingsManager settings;

	public ProductionLine(SettingsManager settings) {
		this.settings = settings;
	}

	private static ItemStack named(ItemStack item, String name) {
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
		item.setItemMeta(meta);
		return item;
	}

	private static ItemStack mark(ItemStack item, String key, String value) {
		return Marks.mark(item, "mythicdrops", key, value);
	}

	public CustomItemFactory getCustomItemFactory() {
		return new CustomItemFactory();
	}

	public SocketGemItemFactory getSocketGemItemFactory() {
		return new SocketGemItemFactory();
	}

	public TieredItemFactory getTieredItemFactory() {
		return new TieredItemFactory();
	}

	public IdentificationItemFactory getIdentificationItemFactory() {
		return new IdentificationItemFactory();
	}

	public class CustomItemFactory {
		public ItemStack toItemStack(MythicDrops.CustomItem item) {
			return mark(item.base(), "custom-item", item.id());
		}
	}

	public class SocketGemItemFactory {
		public ItemStack toItemStack(MythicDrops.SocketGem gem) {
			return mark(gem.base(), "socket-gem", gem.id());
		}

		public ItemStack buildSocketExtender() {
			return mark(named(new ItemStack(Material.NETHER_STAR), settings.getSocketExtender().getName()), "socket-extender", "true");
		}
	}

	public class TieredItemFactory {
		public DropBuilder getNewDropBuilder() {
			return new DropBuilder();
		}
	}

	/** An identified item of a tier: the material, named with the tier's display name. */
	public class DropBuilder {
		private Material material;
		private MythicDrops.Tier tier;

		public DropBuilder withMaterial(Material material) {
			this.material = material;
			return this;
		}

		public DropBuilder withTier(MythicDrops.Tier tier) {
			this.tier = tier;
			return this;
		}

		/**
		 * Gives only a coloured name and the tier mark, without the enchantments and lore that
		 * MythicDrops' own builder adds from the tier; for example, DIAMOND_SWORD with display
		 * name "&bRare" is named "&bRare diamond sword". Both material and tier must be set, or
		 * this stub throws.
		 */
		public ItemStack build() {
			String kind = material.name().toLowerCase(Locale.ROOT).replace('_', ' ');
			return mark(named(new ItemStack(material), tier.displayName() + " " + kind), "tier", tier.name());
		}
	}

	public class IdentificationItemFactory {
		/** An unidentified item of a tier (dropped by that entity type, or null). */
		public ItemStack buildUnidentifiedItem(Material material, EntityType droppedBy, MythicDrops.Tier tier) {
			return mark(named(new ItemStack(material), settings.getIdentifyingSettings().getItems().getUnidentifiedItem().getName()), "tier", tier.name());
		}

		public ItemStack buildIdentityTome() {
			return mark(named(new ItemStack(Material.ENCHANTED_BOOK), settings.getIdentifyingSettings().getItems().getIdentityTome().getName()),
					"identity-tome", "true");
		}
	}
}
