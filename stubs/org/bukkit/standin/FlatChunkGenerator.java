// Stand-in for the Minecraft server, written for this project: the plain flat generator of the default world: bedrock, two layers of dirt, grass on top.
package org.bukkit.standin;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public class FlatChunkGenerator extends ChunkGenerator {
	public static final int GROUND_Y = StandInChunkData.MIN_HEIGHT + 3;

	@Override
	public void generateSurface(WorldInfo worldInfo, Random random, int chunkX, int chunkZ, ChunkData chunkData) {
		for (int x = 0; x < 16; x++) {
			for (int z = 0; z < 16; z++) {
				chunkData.setBlock(x, GROUND_Y - 3, z, Material.BEDROCK);
				chunkData.setBlock(x, GROUND_Y - 2, z, Material.DIRT);
				chunkData.setBlock(x, GROUND_Y - 1, z, Material.DIRT);
				chunkData.setBlock(x, GROUND_Y, z, Material.GRASS_BLOCK);
			}
		}
	}

	@Override
	public Location getFixedSpawnLocation(World world, Random random) {
		return new Location(world, 0.5, GROUND_Y + 1, 0.5);
	}
}
