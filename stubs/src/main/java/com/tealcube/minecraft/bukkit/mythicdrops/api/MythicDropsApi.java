// Stand-in for MythicDrops' API entry (com.tealcube.minecraft.bukkit.mythicdrops.api.MythicDropsApi): the MythicDrops
// plug-in when the server has it, else null.
package com.tealcube.minecraft.bukkit.mythicdrops.api;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public final class MythicDropsApi {
	private MythicDropsApi() {
	}

	public static MythicDrops getMythicDrops() {
		Plugin plugin = Bukkit.getPluginManager().getPlugin("MythicDrops");
		return plugin instanceof MythicDrops ? (MythicDrops) plugin : null;
	}
}
