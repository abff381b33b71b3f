// Stand-in for the game server's API (org.bukkit.block.Block): one block of a world, with its material.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public org.bukkit.Chunk getChunk() {
		return world.getChunkAt(x >> 4, z >> 4);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public org.bukkit.block.data.BlockData getBlockData() {
		return type.createBlockData();
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	private Container container;

	/** The container of a CHEST block (made when first asked for), else null. */
	public Container getContainer() {
		if (type != Material.CHEST) {
			return null;
		}
		if (container == null) {
			container = new Container(this);
		}
		return container;
	}
}
