// Stand-in for WorldEdit's block type (com.sk89q.worldedit.world.block.BlockType): a kind of block by its id, such as
// "minecraft:stone".
package com.sk89q.worldedit.world.block;

public class BlockType {
	private final String id;

	public BlockType(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public BlockState getDefaultState() {
		return new BlockState(this);
	}
}
