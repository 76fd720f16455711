// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
	World getWorld();

	int getX();

	int getY();

	int getZ();

	Location getLocation();

	Material getType();

	void setType(Material type);

	BlockData getBlockData();

	void setBlockData(BlockData data);

	BlockState getState();
}
