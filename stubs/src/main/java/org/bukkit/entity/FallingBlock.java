// Stand-in for the game server's falling block (org.bukkit.entity.FallingBlock): a block that flies by its velocity,
// pulled down 0.04 a tick; when its next place is a solid block it lands as a block where it is (or on top of that
// block), and below the world's lowest height it is gone.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.util.Vector;

public class FallingBlock extends Entity {
	private final BlockData blockData;

	public FallingBlock(Location location, BlockData blockData) {
		super(location, EntityType.FALLING_BLOCK);
		this.blockData = blockData;
	}

	public BlockData getBlockData() {
		return blockData;
	}

	/** One tick of fall (the server calls it); false once it has landed or is gone. */
	public boolean fall() {
		if (isDead()) {
			return false;
		}
		Location at = getLocation();
		Vector v = getVelocity();
		Location next = at.clone().add(v.getX(), v.getY(), v.getZ());
		setVelocity(new Vector(v.getX(), v.getY() - 0.04, v.getZ()));
		if (next.getY() < getWorld().getMinHeight()) {
			remove();
			return false;
		}
		Block block = next.getBlock();
		if (block.getType() != Material.AIR) {
			Block landing = at.getBlock().getType() == Material.AIR ? at.getBlock() : getWorld().getBlockAt(block.getX(), block.getY() + 1, block.getZ());
			landing.setType(blockData.getMaterial());
			remove();
			return false;
		}
		teleport(next);
		return true;
	}
}
