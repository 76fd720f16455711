/*
 * Builds a layer shaped by a 2D map: columns whose map value is below liquidWidth form a flat
 * liquid pool, the next mergeWidth values blend linearly from pool height to a simplex-noise
 * height, and the rest use noise alone. LayeredLandscape.generateChunk takes each column's
 * thickness from getHeight, then fills it through getMaterial, which returns liquid for pool
 * columns or a noise-picked ground material.
 */
package com.belmerix.minecraft.honeycombs.landscape;

import com.belmerix.math.Range;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.honeycombs.geometry.MapData2D;
import com.belmerix.minecraft.honeycombs.structures.LayeredLandscapeMapLayerSupport;
import com.belmerix.minecraft.honeycombs.structures.StructureSupport;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.util.noise.NoiseGenerator;
import org.bukkit.util.noise.SimplexNoiseGenerator;

public class MapDataLayer extends Layer {

  /* config */
  private final Range.RangeInt size;
  /**
   * When false, getHeight measures from the top, mirroring the noise height against size max.
   */
  private final boolean orientationUp;
  private final MapData2D mapData;
  // @Nullable
  private final Material liquidType;
  private final int liquidDepth;
  private final int liquidWidth;
  /** Width at which the terrain will gradually transition between liquid level and normal terrain */
  private final int mergeWidth;
  /**
   * Inverted so a larger consistency samples noise more slowly, giving bigger same-material
   * patches.
   */
  private final double compositionConsistencyFactor;
  private final double relief;
  private final List<Material> materials;

  /* derived */
  private final transient long seed;
  private final transient NoiseGenerator noiseGenerator;
  private final transient int variationHalfSize;
  /**
   * E.g. max 20, depth 4: the pool sits at 4 when oriented up, 16 otherwise.
   */
  private transient int liquidHeight;

  public MapDataLayer(final MapData2D mapData, final boolean orientationUp, final int min, final int max,
                      final int liquidDepth, final int liquidWidth, final Material liquidType, final int mergeWidth,
                      final double compositionConsistency, final double relief, final Material... groundMaterials) {
    this.size = new Range.RangeInt(min, max);
    this.orientationUp = orientationUp;
    this.mapData = mapData;
    this.liquidDepth = liquidDepth;
    this.liquidWidth = liquidWidth;
    this.liquidType = liquidType;
    this.mergeWidth = mergeWidth;
    this.compositionConsistencyFactor = 1 / compositionConsistency;
    this.relief = relief;
    this.materials = Arrays.asList(groundMaterials);
    // Built only from settings, so two layers configured alike share identical noise.
    this.seed = Objects.hash(min, max, String.valueOf(liquidType), this.materials.toString());
    this.noiseGenerator = new SimplexNoiseGenerator(this.seed);
    this.variationHalfSize = this.size.getDifference() / 2;
    this.liquidHeight = this.orientationUp ? this.liquidDepth : this.size.getMax() - this.liquidDepth;
  }

  @Override
  public Range.RangeInt getSize() {
    return this.size;
  }

  @Override
  public Material getMaterial(final int x, final int y, final int z) {
    final int pathData = this.mapData.get(x, z);
    // Ignores y: a pool column is liquid all the way up.
    if (this.liquidType != null && pathData < this.liquidWidth) {
      return this.liquidType;
    }
    final int materialSize = this.materials.size();
    if (materialSize == 1) {
      return this.materials.iterator().next();
    }
    // Noise in -1..1 is shifted to 0..1 and scaled by the material count; with four materials a
    // noise of 0.2 gives floor(1.2 * 0.5 * 4) = 2.
    final int materialIndex = NoiseGenerator.floor((1 + this.noiseGenerator.noise(x * this.compositionConsistencyFactor, y * this.compositionConsistencyFactor, z * this.compositionConsistencyFactor)) * 0.5 * materialSize);
    return this.materials.get(materialIndex);
  }

  @Override
  public int getBorderHeight() {
    return this.size.getAverage();
  }

  @Override
  public int getHeight(final CoordinatesXZ worldXZ, final double borderDistanceAltitudeMultiplier) {
    final int mapData = this.mapData.get(worldXZ);
    // Pool columns take the flat pool height, even without a liquid type.
    if (mapData < this.liquidWidth) {
      return this.liquidHeight;
    }
    final double noise = this.noiseGenerator.noise(worldXZ.getX() * this.relief, worldXZ.getZ() * this.relief);
    // Noise is scaled by the border multiplier and half the range; e.g. average 15, half size 5,
    // multiplier 1 and noise 0.4 give 15 + 2 = 17.
    int heightHere = this.size.getAverage() + (int) Math.round((borderDistanceAltitudeMultiplier * this.variationHalfSize) * noise);
    if (!this.orientationUp) {
      heightHere = this.size.getMax() - heightHere; // consider depth from top
    }
    // Blend in the merge band: liquidWidth 3, mergeWidth 4 and map value 5 give factors 0.5 and
    // 0.5, so pool height 2 and noise height 10 become 6.
    if (mapData < this.liquidWidth + this.mergeWidth) {
      final int value = mapData - this.liquidWidth;
      if (this.mergeWidth <= 0) {
        throw new MinecraftPluginRuntimeException("Merge width = %d", this.mergeWidth);
      }
      final float nonPathFactor = (float) value / this.mergeWidth;
      final float pathFactor = 1 - nonPathFactor;
      heightHere = Math.round(pathFactor * this.liquidHeight + nonPathFactor * heightHere);
    }
    return heightHere;
  }

  /**
   * @param landscape the landscape this support is generated for
   * @param mapValueRange range for map values that will be affected by the returned support
   * @return support implementation for this landscape, this layer and the provided map value range
   */
  public StructureSupport atMapValue(final LayeredLandscape landscape, final Range.RangeInt mapValueRange) {
    // Only a landscape already holding this layer gets a support.
    if (!landscape.getLayers().contains(this)) {
      throw new MinecraftPluginRuntimeException("Landscape does not contain this layer : ", landscape, this);
    }
    return new LayeredLandscapeMapLayerSupport(landscape, this, this.mapData, mapValueRange);
  }
}
