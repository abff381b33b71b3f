// Stand-in for WorldEdit's adapter to the server's types (com.sk89q.worldedit.bukkit.BukkitAdapter): a block type
// becomes the material of the same name.
package com.sk89q.worldedit.bukkit;

import java.util.Locale;

import org.bukkit.Material;

import com.sk89q.worldedit.world.block.BlockType;

public final class BukkitAdapter {
	private BukkitAdapter() {
	}

	public static Material adapt(BlockType blockType) {
		return Material.valueOf(blockType.getId().substring(blockType.getId().indexOf(':') + 1).toUpperCase(Locale.ROOT));
	}
}
