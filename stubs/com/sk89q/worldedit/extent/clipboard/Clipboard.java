// Stand-in for WorldEdit, written for this project: only the members Honeycombs World calls.
package com.sk89q.worldedit.extent.clipboard;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockState;

public interface Clipboard {
	BlockVector3 getDimensions();

	BlockVector3 getOrigin();

	BlockState getBlock(BlockVector3 position);
}
