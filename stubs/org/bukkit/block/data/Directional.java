// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Directional extends BlockData {
	BlockFace getFacing();

	void setFacing(BlockFace facing);
}
