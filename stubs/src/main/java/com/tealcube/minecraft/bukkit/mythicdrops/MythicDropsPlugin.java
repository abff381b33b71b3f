// Stand-in for the MythicDrops plug-in's main class: a plug-in that is also its API (MythicDrops), keeping its
// custom items, socket gems and tiers, which a test or the console fills.
package com.tealcube.minecraft.bukkit.mythicdrops;

import org.bukkit.plugin.java.JavaPlugin;

import com.tealcube.minecraft.bukkit.mythicdrops.api.MythicDrops;
import com.tealcube.minecraft.bukkit.mythicdrops.api.Registry;
import com.tealcube.minecraft.bukkit.mythicdrops.api.items.ProductionLine;
import com.tealcube.minecraft.bukkit.mythicdrops.api.settings.SettingsManager;

public class MythicDropsPlugin extends JavaPlugin implements MythicDrops {
	private final Registry<CustomItem> customItems = new Registry<>();
	private final Registry<SocketGem> socketGems = new Registry<>();
	private final Registry<Tier> tiers = new Registry<>();
	private final SettingsManager settings = new SettingsManager();
	private final ProductionLine productionLine = new ProductionLine(settings);

	@Override
	public ProductionLine getProductionLine() {
		return productionLine;
	}

	@Override
	public Registry<CustomItem> getCustomItemManager() {
		return customItems;
	}

	@Override
	public Registry<SocketGem> getSocketGemManager() {
		return socketGems;
	}

	@Override
	public Registry<Tier> getTierManager() {
		return tiers;
	}

	@Override
	public SettingsManager getSettingsManager() {
		return settings;
	}
}
