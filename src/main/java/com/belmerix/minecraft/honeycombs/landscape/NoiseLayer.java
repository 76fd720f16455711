/*
 * Defines a layer whose thickness per column and block material both come from one simplex noise
 * generator: a 2D sample around the average height sets the thickness, and a 3D sample picks a
 * material from the list. Generators stacking layers call getHeight per column and then
 * getMaterial per block.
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

/**
 * Layer whose height and material composition vary with simplex noise
 */
public class NoiseLayer extends Layer {

  /* config */
  private final Range.RangeInt size;
  private final List<Material> materials;
  /**
   * Reciprocal of the consistency; larger consistency means slower-varying 3D noise and bigger
   * same-material clusters.
   */
  private final double compositionConsistencyFactor;
  private final double relief;
  private final long seed;

  /* transient */
  private final transient NoiseGenerator noiseGenerator;
  private final transient int variationHalfSize;

  /**
   * @param min                    the minimum height of this layer
   * @param max                    the maximum height of this layer if it reaches max noisiness
   * @param compositionConsistency layer composition consistency value (large = big groups of same materials)
   * @param relief                 the simplex noise factor to apply to terrain
   */
  public NoiseLayer(final int min, final int max, final double compositionConsistency, final double relief,
                    final Material... materials) {
    // Derives the seed from bounds and material text, so layers with equal settings produce the
    // same relief and patterns; pass an explicit seed to tell them apart.
    this(min, max, compositionConsistency, relief, Objects.hash(min, max, Arrays.toString(materials)), materials);
  }

  public NoiseLayer(final int min, final int max, final double relief, final Material material) {
    // Passing 0 makes the factor infinite, but with one material getMaterial returns before using
    // it.
    this(min, max, 0, relief, material);
  }

  public NoiseLayer(final int min, final int max, final double compositionConsistency, final double relief,
                    final long seed, final Material... materials) {
    this.size = new Range.RangeInt(min, max);
    this.materials = Arrays.asList(materials);
    this.relief = relief;
    this.compositionConsistencyFactor = 1 / compositionConsistency;
    this.seed = seed;
    this.noiseGenerator = new SimplexNoiseGenerator(this.seed);
    this.variationHalfSize = this.size.getDifference() / 2;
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
    // E.g. average 30, half size 4, multiplier 0.5, noise -0.6: 30 + round(-1.2) = 29.
    return this.size.getAverage() + (int) Math.round((altitudeMultiplier * this.variationHalfSize) * noise);
  }

  @Override
  public Material getMaterial(final int x, final int y, final int z) {
    final int materialSize = this.materials.size();
    if (materialSize == 1) {
      return this.materials.iterator().next();
    }
    // Shifts noise into 0..1 and scales by the count: with three materials, noise -0.5 gives
    // floor(0.5 * 0.5 * 3) = 0.
    final int materialIndex = NoiseGenerator.floor((1 + this.noiseGenerator.noise(x * this.compositionConsistencyFactor, y * this.compositionConsistencyFactor, z * this.compositionConsistencyFactor)) * 0.5 * materialSize);
    return this.materials.get(materialIndex);
  }

  @Override
  public int getBorderHeight() {
    return this.size.getAverage();
  }
}
