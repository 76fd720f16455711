/*
 * Splits the ground into grid cells, each a flat slab whose thickness comes from 2D simplex noise
 * sampled at the cell's world position and whose material is picked by cell coordinates, so every
 * block of a cell shares one height and one material. getHeight and getMaterial both map the world
 * column to its cell and rebuild the cell's data through getGridData.
 */
package com.belmerix.minecraft.honeycombs.landscape;

import com.belmerix.math.Range;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.geometry.Grid2D;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.util.noise.NoiseGenerator;
import org.bukkit.util.noise.SimplexNoiseGenerator;

/**
 * Layer made of flat slabs: each grid cell has a single height and material
 */
public class SlabLayer extends Layer {

  /**
   * Height and material computed for one grid cell; built fresh on each lookup.
   */
  public static class GridData {

    private final int height;
    private final Material material;

    public GridData(final int height, final Material material) {
      this.height = height;
      this.material = material;
    }

    public int getHeight() {
      return this.height;
    }

    public Material getMaterial() {
      return this.material;
    }

  }

  /* config */
  private final Range.RangeInt size;
  private final List<Material> materials;
  private final double relief;
  private final Grid2D grid;

  /* transient */
  private final transient long seed;
  private final transient NoiseGenerator noiseGenerator;
  private final transient int variationHalfSize;

  /**
   * @param min     the minimum height of this layer
   * @param max     the maximum height of this layer if it reaches max noisiness
   * @param relief  the simplex noise factor to apply to terrain
   */
  public SlabLayer(final int min, final int max, final double relief, final Grid2D grid, final Material... materials) {
    this.size = new Range.RangeInt(min, max);
    this.materials = Arrays.asList(materials);
    this.relief = relief;
    this.grid = grid;
    // Seed from range and material text, so slabs configured alike get identical heights.
    this.seed = Objects.hash(size, Arrays.toString(materials));
    this.noiseGenerator = new SimplexNoiseGenerator(this.seed);
    this.variationHalfSize = size.getDifference() / 2;
  }

  @Override
  public Range.RangeInt getSize() {
    return this.size;
  }

  public NoiseGenerator getNoiseGenerator() {
    return this.noiseGenerator;
  }

  private GridData getGridData(final Grid2D.Cell gridXZ, final double altitudeMultiplier) {
    // Materials cycle along anti-diagonals: with three materials cell (2, -5) gives |-3| % 3 = 0.
    final int materialIndex = Math.abs(gridXZ.getX() + gridXZ.getY()) % materials.size();
    final Material material = materials.get(materialIndex);
    final CoordinatesXZ world = grid.gridToWorld(gridXZ);
    // Sampling at the cell's world point instead of the block keeps the whole cell flat.
    final double noise = this.noiseGenerator.noise(world.getX() * this.relief, world.getZ() *this.relief);
    // Height is the average plus up to half the range times the noise; e.g. average 8, half size
    // 3, noise 0.5 give 8 + round(1.5) = 10.
    final int layerSizeAtThisBlock = this.size.getAverage() + (int) Math.round(variationHalfSize * noise);
    return new GridData(layerSizeAtThisBlock, material);
  }

  public static CoordinatesXZ toGrid(final CoordinatesXZ world2D, final int sizeX, final int sizeZ) {
    // floorDiv rounds toward negative infinity, so with size 16 world x -1 maps to cell -1 rather
    // than 0.
    return new CoordinatesXZ(Math.floorDiv(world2D.getX(), sizeX), Math.floorDiv(world2D.getZ(), sizeZ));
  }

  @Override
  public int getHeight(final CoordinatesXZ world2D, final double altitudeMultiplier) {
    return getGridData(grid.worldToGrid(world2D), altitudeMultiplier).getHeight();
  }

  @Override
  public Material getMaterial(final int x, final int y, final int z) {
    final int materialSize = this.materials.size();
    if (materialSize == 1) {
      return this.materials.iterator().next();
    }
    // altitude is irrelevant here
    return getGridData(grid.worldToGrid(new CoordinatesXZ(x, z)), 0).getMaterial();
  }

  @Override
  public int getBorderHeight() {
    return this.size.getAverage();
  }
}
