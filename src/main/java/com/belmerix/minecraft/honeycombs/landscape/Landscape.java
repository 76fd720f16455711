package com.belmerix.minecraft.honeycombs.landscape;

import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;

import java.util.Collection;

import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public abstract class Landscape {

  /**
   * Provides the average resulting max-height of this landscape
   *
   * @return the height
   */
  public abstract int getBorderHeight();

  /**
   * Provides the resulting max-height of this landscape
   *
   * @return the height
   */
  public abstract int getHeight();

  /**
   * Generates terrain blocks in the provided hexagon's part contained into the provided chunk
   *
   * @param configuration       the world configuration
   * @param honeycomb           the honeycomb to process
   * @param hexagonFloorInChunk set of coordinates used to process chunk blocks
   * @param yMin                the minimum height of the hexagonal floor
   * @param worldInfo           a reference to the world info
   * @param chunkX              chunk X
   * @param chunkZ              chunk Z
   * @param chunkData           data of the chunk to fill
   */
  public abstract void generateChunk(final WorldConfiguration configuration, final Honeycomb honeycomb,
                                     final Collection<CoordinatesXZ> hexagonFloorInChunk, final int yMin,
                                     final WorldInfo worldInfo, final int chunkX, final int chunkZ,
                                     final ChunkGenerator.ChunkData chunkData);
}
