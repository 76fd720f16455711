// Stand-in for WorldEdit, written for this project: only the members Honeycombs World calls.
package com.sk89q.worldedit.math;

public record BlockVector3(int x, int y, int z) {
	public static BlockVector3 at(int x, int y, int z) {
		return new BlockVector3(x, y, z);
	}

	public BlockVector3 add(BlockVector3 other) {
		return new BlockVector3(x + other.x, y + other.y, z + other.z);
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

	public int getBlockX() {
		return x;
	}

	public int getBlockY() {
		return y;
	}

	public int getBlockZ() {
		return z;
	}
}
