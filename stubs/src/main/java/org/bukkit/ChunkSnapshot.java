// Stand-in for the game server's API (org.bukkit.ChunkSnapshot): a copy of a chunk's block materials, read by local
// x and z (0 to 15) and y.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class ChunkSnapshot {
	private final Map<String, Material> types = new HashMap<>();

	ChunkSnapshot(Chunk chunk) {
		int x = chunk.getX();
		int z = chunk.getZ();
		chunk.getWorld().forEachBlock(b -> {
			if (b.getX() >> 4 == x && b.getZ() >> 4 == z && b.getType() != Material.AIR) {
				types.put((b.getX() & 15) + "," + b.getY() + "," + (b.getZ() & 15), b.getType());
			}
		});
	}

	public Material getBlockType(int x, int y, int z) {
		return types.getOrDefault(x + "," + y + "," + z, Material.AIR);
	}
}
