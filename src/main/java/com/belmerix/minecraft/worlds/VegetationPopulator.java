/*
 * For each column of a chunk, reads the block one below the height that getHighestBlockYAt
 * returns. When that block is red sand or red sandstone, it runs the cactus Probability check and
 * then the dead bush one, both on the populator's Random.
 */
package com.belmerix.minecraft.worlds;

import com.belmerix.math.Probability;
import com.belmerix.minecraft.MinecraftConstants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.generator.BlockPopulator;

@Deprecated()
public class VegetationPopulator extends BlockPopulator {

	private static final Probability CACTUS_PROBABILITY = new Probability(1);
	private static final Probability DEAD_BUSH_PROBABILITY = new Probability(4);

	static final Set<Material> SAND = new HashSet<>(Arrays.asList(Material.RED_SAND, Material.RED_SANDSTONE));

	@Override
	public void populate(World world, Random random, Chunk source) {
		for(int x = 0; x != MinecraftConstants.CHUNK_SIZE_X; x++) {
			for(int z = 0; z != MinecraftConstants.CHUNK_SIZE_Z; z++) {
				final int worldX = source.getX() * MinecraftConstants.CHUNK_SIZE_X + x;
				final int worldZ = source.getZ() * MinecraftConstants.CHUNK_SIZE_Z + z;
				// World coordinates are built from the chunk index times the chunk size plus the
				// local offset.
				final int worldY = world.getHighestBlockYAt(worldX, worldZ);
				Block groundBlock = world.getBlockAt(worldX, worldY - 1, worldZ);
				if(SAND.contains(groundBlock.getType()) ) {
					if(CACTUS_PROBABILITY.test(random)) {
						// A column that passes the cactus check skips the dead bush check, so the
						// two draws are made in a fixed order from the same Random.
						continue;
					}
					if(DEAD_BUSH_PROBABILITY.test(random)) {
						
					}
				}
			}
		}
	}

}
