// Stand-in for the game server's API (org.bukkit.block.data.BlockData): the state of a block, here its material.
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData {
	private final Material material;

	public BlockData(Material material) {
		this.material = material;
	}

	public Material getMaterial() {
		return material;
	}
}
