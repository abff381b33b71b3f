// Stand-in for WorldEdit's BlockVector3 (com.sk89q.worldedit.math): a block position x, y, z.
package com.sk89q.worldedit.math;

public final class BlockVector3 {
	private final int x;
	private final int y;
	private final int z;

	private BlockVector3(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static BlockVector3 at(int x, int y, int z) {
		return new BlockVector3(x, y, z);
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

	@Override
	public boolean equals(Object o) {
		return o instanceof BlockVector3 && ((BlockVector3) o).x == x && ((BlockVector3) o).y == y && ((BlockVector3) o).z == z;
	}

	@Override
	public int hashCode() {
		return (x * 31 + y) * 31 + z;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
