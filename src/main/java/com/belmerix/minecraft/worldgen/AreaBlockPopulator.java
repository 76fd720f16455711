/*
 * Adapts Bukkit's per-chunk populate callback. The final populate resolves an Area from the
 * configured chunk counts and the current chunk, then hands it to the subclass hook together with
 * the world, chunk and random.
 */
package com.belmerix.minecraft.worldgen;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;

public abstract class AreaBlockPopulator extends BlockPopulator {

	private final int areaChunksX, areaChunksZ;

	public AreaBlockPopulator(int areaChunksX, int areaChunksZ) {
		this.areaChunksX = areaChunksX;
		this.areaChunksZ = areaChunksZ;
	}

	@Override
	public final void populate(World world, Random randomForThisChunk, Chunk chunk) {
		Area area = Area.get(areaChunksX, areaChunksZ, chunk);
		populate(world, chunk, randomForThisChunk, area);
	}

	protected abstract void populate(World world, Chunk chunk, Random randomForThisChunk, Area concernedArea);

}
