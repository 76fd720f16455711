// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface MultipleFacing extends BlockData {
	boolean hasFace(BlockFace face);

	void setFace(BlockFace face, boolean has);
}
