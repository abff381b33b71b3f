// Stand-in for WorldEdit's Clipboard (com.sk89q.worldedit.extent.clipboard): a copied box of blocks between a minimum
// and a maximum point, with the origin it was copied from.
package com.sk89q.worldedit.extent.clipboard;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockState;
import com.sk89q.worldedit.world.block.BlockType;

public class Clipboard {
	private final BlockVector3 min;
	private final BlockVector3 max;
	private final BlockVector3 origin;
	private final Map<BlockVector3, BlockState> blocks = new HashMap<>();

	public Clipboard(BlockVector3 min, BlockVector3 max, BlockVector3 origin) {
		this.min = min;
		this.max = max;
		this.origin = origin;
	}

	public BlockVector3 getMinimumPoint() {
		return min;
	}

	public BlockVector3 getMaximumPoint() {
		return max;
	}

	public BlockVector3 getOrigin() {
		return origin;
	}

	/** Size of the box along x, y and z. */
	public BlockVector3 getDimensions() {
		return BlockVector3.at(max.getX() - min.getX() + 1, max.getY() - min.getY() + 1, max.getZ() - min.getZ() + 1);
	}

	/** The block at a position (air where none was set). */
	public BlockState getBlock(BlockVector3 position) {
		return blocks.getOrDefault(position, new BlockType("minecraft:air").getDefaultState());
	}

	public void setBlock(BlockVector3 position, BlockState block) {
		blocks.put(position, block);
	}
}
