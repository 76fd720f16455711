package com.belmerix.minecraft.schemas.support;

import com.belmerix.minecraft.MinecraftConstants;

import org.bukkit.block.data.BlockData;
import org.bukkit.generator.ChunkGenerator;

public class ChunkSchemaSupport extends SchemaSupport {

  private final ChunkGenerator.ChunkData chunkData;
  private final int chunkX, chunkZ;

  // Only used to optimize
  private final transient int minHeight, maxHeight;

  public ChunkSchemaSupport(int chunkX, int chunkZ, ChunkGenerator.ChunkData chunkData) {
    this.chunkData = chunkData;
    this.chunkX = chunkX;
    this.chunkZ = chunkZ;

    // Read once, because chunkData never changes after construction.
    minHeight = this.chunkData.getMinHeight();
    maxHeight = this.chunkData.getMaxHeight();
  }

  @Override
  public void setBlockAt(int x, int y, int z, BlockData blockData) {

    // Transforms X, Y and Z to fit inside the chunk
    int xInChunk = x - chunkX * MinecraftConstants.CHUNK_SIZE_X;
    // Y stays in world coordinates, so it is checked directly against the chunk's world min and
    // max heights.
    int yInChunk = y;
    int zInChunk = z - chunkZ * MinecraftConstants.CHUNK_SIZE_Z;

    // If the block would be out of chunk, notifies it
    if (xInChunk < 0 || xInChunk >= MinecraftConstants.CHUNK_SIZE_X || y < minHeight || y >= maxHeight || zInChunk < 0 || zInChunk >= MinecraftConstants.CHUNK_SIZE_Z) {
      // Nothing returns here; setBlock is still called with the same out-of-range coordinates.
      outOfChunkBlock(xInChunk, yInChunk, zInChunk);
    }

    // Finally sets the block
    this.chunkData.setBlock(xInChunk, yInChunk, zInChunk, blockData);
  }

  public void outOfChunkBlock(int x, int y, int z) {
    // TODO Logs it !!!
  }
}
