package com.belmerix.minecraft.honeycombs.landscape;

import com.belmerix.math.Angle;
import com.belmerix.math.Geometry;
import com.belmerix.math.Range;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.util.noise.NoiseGenerator;
import org.bukkit.util.noise.SimplexNoiseGenerator;

/**
 * Layer whose height follows a spiral road around a center
 */
public class SpiraledLayer extends Layer {

  private static final double FULL_TOUR_RADIANS = Angle.AngleUnit.RADIANS.getModuloValue();

  // config
  private final Range.RangeInt size;
  private final List<Material> materials;
  private final double compositionConsistencyFactor;
  private final double relief;
  private final WorldConfiguration configuration;
  private final CoordinatesXZ center;
  private final int roadWidth;
  private final boolean orientationUp;

  // runtime
  private final transient long seed;
  private final transient NoiseGenerator noiseGenerator;
  private final transient int maxRoadIndex;
  private final transient double maxAngularDistance;

  /**
   * @param min                   the minimum height of this layer
   * @param max                   the maximum height of this layer
   * @param compositionConsistency layer composition consistency value (large = big groups of same materials)
   * @param relief                the simplex noise factor to apply to terrain
   * @param configuration         used to find the outer size of an hexagon (to detect spiral limits)
   * @param center                the center of the spiral
   * @param roadWidth             width of road lines (in blocks)
   * @param orientationUp         up, the max height is sampled in spiral center (i.e. a vertex)
   * @param materials             the layer materials
   */
  public SpiraledLayer(final int min, final int max, final double compositionConsistency, final double relief,
                       final WorldConfiguration configuration,
                       final CoordinatesXZ center, final int roadWidth, final boolean orientationUp,
                       final Material... materials) {
    this.size = new Range.RangeInt(min, max);
    this.materials = Arrays.asList(materials);
    this.compositionConsistencyFactor = 1 / compositionConsistency;
    this.relief = relief;
    this.configuration = configuration;
    this.center = center;
    this.roadWidth = roadWidth;
    this.orientationUp = orientationUp;

    this.seed = Objects.hash(size, Arrays.toString(materials));
    this.noiseGenerator = new SimplexNoiseGenerator(this.seed);
    this.maxRoadIndex = Math.ceilDiv(this.configuration.getHexagonOuterSize(), this.roadWidth);
    this.maxAngularDistance = this.maxRoadIndex * FULL_TOUR_RADIANS;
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
    final double noise2d = this.noiseGenerator.noise(
        coordinates.getX() * this.relief, coordinates.getZ() * this.relief);
    // the layer size starts from max when oriented up, from min otherwise, then follows the spiral
    int layerSizeAtThisBlock = orientationUp ? size.getMax() : size.getMin();
    if (center.equals(coordinates)) {
      return layerSizeAtThisBlock;
    }
    // we found the angular distance based on pattern "layerSize = angular distance * {size.min, size.max}"
    // to compute the road index at this location, we must account for side effects of noise :
    // - the distance won't be distance2D, it will be elongated or shortened (larger aliasing?)
    // - the road width can be shortened or elongated
    final int distanceSquared2D = Geometry.distanceSquared2D(center, coordinates);
    final double distance2D = Math.sqrt(distanceSquared2D);
    final Angle angle = Geometry.angleFrom(center, coordinates).normalized();
    final double modifiedRoadWidth = roadWidth + 0.5d * roadWidth * noise2d; // between half and one and a half times the width
    final double angularDistance0 = angle.getValue(Angle.AngleUnit.RADIANS) * modifiedRoadWidth / FULL_TOUR_RADIANS;
    final int roadIndex = (int) Math.round((distance2D - angularDistance0) / modifiedRoadWidth);
    final double angularDistance = roadIndex * FULL_TOUR_RADIANS + angle.getValue(Angle.AngleUnit.RADIANS);
    final int sign = orientationUp ? -1 : 1;
    layerSizeAtThisBlock += sign * Math.round(angularDistance * size.getDifference() / maxAngularDistance);
    return Math.max(size.getMin(), Math.min(size.getMax(), layerSizeAtThisBlock));
  }

  @Override
  public Material getMaterial(final int x, final int y, final int z) {
    final int materialSize = this.materials.size();
    if (materialSize == 1) {
      return this.materials.iterator().next();
    }
    final int materialIndex = NoiseGenerator.floor((1 + this.noiseGenerator.noise(x * this.compositionConsistencyFactor, y * this.compositionConsistencyFactor, z * this.compositionConsistencyFactor)) * 0.5 * materialSize);
    return this.materials.get(materialIndex);
  }

  @Override
  public int getBorderHeight() {
    return orientationUp ? size.getMin() : size.getMax();
  }
}
