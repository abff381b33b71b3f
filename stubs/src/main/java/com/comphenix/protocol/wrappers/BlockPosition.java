// Stand-in for ProtocolLib's block position wrapper (com.comphenix.protocol.wrappers.BlockPosition).
package com.comphenix.protocol.wrappers;

/**
 * Has no getX, getY or getZ, unlike ProtocolLib's.
 */
public class BlockPosition {
	private final int x;
	private final int y;
	private final int z;

	public BlockPosition(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}
