// Stand-in for WorldEdit's block state (com.sk89q.worldedit.world.block.BlockState): a block of a type (the stand-in
// keeps no properties).
package com.sk89q.worldedit.world.block;

public class BlockState {
	private final BlockType type;

	BlockState(BlockType type) {
		this.type = type;
	}

	public BlockType getBlockType() {
		return type;
	}
}
