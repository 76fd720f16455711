/*
 * Shapes canyon terrain: each column's height snaps to a high or low band depending on whether
 * scaled 2D simplex noise reaches the threshold, and block materials are picked from the list by
 * 3D noise. The constructor seeds the noise from the size range and material names, so two layers
 * built with equal settings produce identical terrain. variationSize, a quarter of the range span,
 * both insets each band from its bound and scales per-column jitter.
 */
package com.belmerix.minecraft.honeycombs.landscape;

import com.belmerix.math.Range;
import com.belmerix.minecraft.CoordinatesXZ;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.util.noise.NoiseGenerator;
import org.bukkit.util.noise.SimplexNoiseGenerator;

public class CanyonLayer extends Layer {
  // config
  protected final Range.RangeInt size;
  protected final List<Material> materials;
  protected final double compositionConsistencyFactor;
  protected final double relief;
  protected final double threshold;

  // runtime
  private final transient long seed;
  private final transient NoiseGenerator noiseGenerator;
  private final transient int variationSize;

  public CanyonLayer(final int min, final int max, final double compositionConsistency, final double relief,
                     final double threshold, final Material... materials) {
    this.size = new Range.RangeInt(min, max);
    this.materials = Arrays.asList(materials);
    this.relief = relief;
    // Stored as a reciprocal, so a larger consistency shrinks noise coordinates and yields broader
    // material patches.
    this.compositionConsistencyFactor = 1 / compositionConsistency;
    this.threshold = threshold;
    this.seed = Objects.hash(size, Arrays.toString(materials));
    this.noiseGenerator = new SimplexNoiseGenerator(this.seed);
    this.variationSize = size.getDifference() / 4;
  }

  @Override
  public Range.RangeInt getSize() {
    return this.size;
  }

  public NoiseGenerator getNoiseGenerator() {
    return this.noiseGenerator;
  }

  @Override
  public int getHeight(final CoordinatesXZ coordinates, final double altitudeMultiplier) {
    final double noise = this.noiseGenerator.noise(coordinates.getX() * this.relief, coordinates.getZ() * this.relief);
    final int dy = (int) Math.round(altitudeMultiplier * this.variationSize * noise);
    // Noise is weighted by altitudeMultiplier before the threshold test; with max 30,
    // variationSize 5 and dy 2, the high band returns 30 - 5 + 2 = 27.
    if (noise * altitudeMultiplier >= this.threshold) {
      return this.size.getMax() - this.variationSize + dy;
    } else {
      return this.size.getMin() + this.variationSize + dy;
    }
  }

  @Override
  public Material getMaterial(final int x, final int y, final int z) {
    final int materialSize = this.materials.size();
    if (materialSize == 1) {
      return this.materials.iterator().next();
    }
    // Maps noise from [-1, 1] onto [0, materialSize]; with three materials, noise 0.2 gives
    // floor(1.2 * 0.5 * 3) = 1.
    final int materialIndex = NoiseGenerator.floor((1 + this.noiseGenerator.noise(x * 0.1 * this.compositionConsistencyFactor, y * this.compositionConsistencyFactor, z * 0.1 * this.compositionConsistencyFactor)) * 0.5 * materialSize);
    return this.materials.get(materialIndex);
  }

  @Override
  public int getBorderHeight() {
    return this.size.getMin() + 2 * variationSize;
  }
}
