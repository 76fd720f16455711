// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public abstract class ChunkGenerator {
	public void generateSurface(WorldInfo worldInfo, Random random, int chunkX, int chunkZ, ChunkData chunkData) {
	}

	public Location getFixedSpawnLocation(World world, Random random) {
		return null;
	}

	public BiomeProvider getDefaultBiomeProvider(WorldInfo worldInfo) {
		return null;
	}

	public interface ChunkData {
		int getMinHeight();

		int getMaxHeight();

		void setBlock(int x, int y, int z, Material material);

		void setBlock(int x, int y, int z, BlockData blockData);

		Material getType(int x, int y, int z);

		BlockData getBlockData(int x, int y, int z);
	}
}
