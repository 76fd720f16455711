// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.block;

import org.bukkit.util.Vector;

public enum BlockFace {
	NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0),
	/**
	 * Bukkit also defines eight more faces such as NORTH_NORTH_EAST; this stub has only these
	 * eleven.
	 */
	NORTH_EAST(1, 0, -1), NORTH_WEST(-1, 0, -1), SOUTH_EAST(1, 0, 1), SOUTH_WEST(-1, 0, 1), SELF(0, 0, 0);

	private final int modX, modY, modZ;

	BlockFace(int modX, int modY, int modZ) {
		this.modX = modX;
		this.modY = modY;
		this.modZ = modZ;
	}

	public int getModX() {
		return modX;
	}

	public int getModY() {
		return modY;
	}

	public int getModZ() {
		return modZ;
	}

	public Vector getDirection() {
		double length = Math.sqrt(modX * modX + modY * modY + modZ * modZ);
		if (length == 0) {
			return new Vector(0, 0, 0);
		}
		return new Vector(modX / length, modY / length, modZ / length);
	}

	public BlockFace getOppositeFace() {
		for (BlockFace face : values()) {
			if (face.modX == -modX && face.modY == -modY && face.modZ == -modZ) {
				return face;
			}
		}
		throw new IllegalStateException(name());
	}
}
