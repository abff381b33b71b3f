// Stand-in for the MythicDrops plug-in's API (com.tealcube.minecraft.bukkit.mythicdrops.api.MythicDrops): its
// custom items, socket gems and tiers, its settings and the factories that make their items.
package com.tealcube.minecraft.bukkit.mythicdrops.api;

import org.bukkit.inventory.ItemStack;

import com.tealcube.minecraft.bukkit.mythicdrops.api.items.ProductionLine;
import com.tealcube.minecraft.bukkit.mythicdrops.api.settings.SettingsManager;

public interface MythicDrops {
	ProductionLine getProductionLine();

	Registry<CustomItem> getCustomItemManager();

	Registry<SocketGem> getSocketGemManager();

	Registry<Tier> getTierManager();

	SettingsManager getSettingsManager();

	/** A custom item: its id and the item it is made from. */
	record CustomItem(String id, ItemStack base) {
	}

	/** A socket gem: its id and the item it is made from. */
	record SocketGem(String id, ItemStack base) {
	}

	/** A tier of dropped items: its name and the display name (with & colours) its items carry. */
	record Tier(String name, String displayName) {
	}
}
