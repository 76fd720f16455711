// Stand-in for WorldEdit, written for this project: only the members Honeycombs World calls.
package com.sk89q.worldedit.world.block;

public class BlockState {
	private final String asString;

	public BlockState(String asString) {
		this.asString = asString;
	}

	public String getAsString() {
		return asString;
	}

	@Override
	public String toString() {
		return asString;
	}
}
