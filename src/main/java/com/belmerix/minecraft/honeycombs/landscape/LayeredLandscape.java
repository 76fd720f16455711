package com.belmerix.minecraft.honeycombs.landscape;

import com.belmerix.math.Range;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.structures.LayeredLandscapeLayerSupport;
import com.belmerix.minecraft.honeycombs.structures.StructureSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

/**
 * Stacks its layers one after another along the orientation, starting at the floor height passed
 * to generateChunk.
 */
public class LayeredLandscape extends Landscape {

  private final BlockFace orientation;
  private final List<Layer> layers = new ArrayList<>();
  /**
   * Stays null until the first addLayer, so getHeight and generateChunk need at least one layer
   * added first.
   */
  private transient Range.RangeInt totalSize = null;
  private transient int borderHeight = 0;

  public LayeredLandscape(final BlockFace orientation) {
    this.orientation = orientation;
  }

  /**
   * Adds a layer at the end of the list
   *
   * @param layer the layer to add
   */
  public void addLayer(final Layer layer) {
    this.layers.add(layer);
    // Recomputed from every layer on each add: mins and maxes are summed separately. Layers [2,6]
    // and [3,5] give [5,11].
    this.totalSize = new Range.RangeInt(
        this.layers.stream().map(Layer::getSize).collect(Collectors.summingInt(Range.RangeInt::getMin)),
        this.layers.stream().map(Layer::getSize).collect(Collectors.summingInt(Range.RangeInt::getMax))
    );
    // Only addLayer changes this, so it always equals the sum of the added layers' border heights.
    this.borderHeight += layer.getBorderHeight();
  }

  public int getBorderHeight() {
    return this.borderHeight;
  }

  public int getHeight() {
    return this.totalSize.getMax();
  }

  /**
   * Generates terrain blocks of all contained layers in the provided hexagon's part contained into the provided chunk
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
  @Override
  public void generateChunk(final WorldConfiguration configuration, final Honeycomb honeycomb,
                            final Collection<CoordinatesXZ> hexagonFloorInChunk, final int yMin,
                            final WorldInfo worldInfo, final int chunkX, final int chunkZ,
                            final ChunkGenerator.ChunkData chunkData) {

    // Rejects the landscape when its largest possible stack is taller than the world, before any
    // block is written.
    if (this.totalSize.getMax() > worldInfo.getMaxHeight()) {
      throw new RuntimeException(String.format("%s : maximum total size exceeded : %d > %d ",
          this.getClass().getSimpleName(), this.totalSize.getMax(), worldInfo.getMaxHeight()));
    }

    // base blocks
    final int worldChunkX = chunkX * MinecraftConstants.CHUNK_SIZE_X;
    final int worldChunkZ = chunkZ * MinecraftConstants.CHUNK_SIZE_Z;
    // This is +1 for UP and -1 for DOWN. A horizontal face gives 0, so every layer's top equals
    // its start and no block is written.
    final int modY = this.orientation.getModY();

    for (final CoordinatesXZ coordinatesXZ : hexagonFloorInChunk) {
      final int xInChunk = coordinatesXZ.getX();
      final int zInChunk = coordinatesXZ.getZ();
      final int worldX = worldChunkX + xInChunk;
      final int worldZ = worldChunkZ + zInChunk;
      final CoordinatesXZ worldXZ = new CoordinatesXZ(worldX, worldZ);
      // Computed once per column and shared by all layers, so every layer in a column uses the
      // same border scaling.
      final double altitudeMultiplier = honeycomb.computeAltitudeMultiplier(worldXZ);

      int currentLayerHeight = yMin;

      // A downward landscape starts at yMin plus the largest total height and fills toward yMin,
      // so its layers hang from that ceiling.
      if (this.orientation.getModY() < 0) {
        currentLayerHeight += this.getHeight();
      }

      for (final Layer layer : this.getLayers()) {
        final int layerSizeAtThisBlock = layer.getHeight(worldXZ, altitudeMultiplier);
        final int currentLayerTop = currentLayerHeight + layerSizeAtThisBlock * modY;
        // The start is included and the top is not, so the next layer starts where this one ended.
        // With yMin 64, UP and a height of 3, blocks go at 64, 65 and 66, and the next layer
        // starts at 67. A height of 0 writes nothing. The != test needs a non-negative height.
        for (int y = currentLayerHeight; y != currentLayerTop; y += modY) {
          final Material material = layer.getMaterial(worldX, y, worldZ);
          chunkData.setBlock(xInChunk, y, zInChunk, material);
        }
        currentLayerHeight = currentLayerTop;
      }
    }
  }

  /**
   * @param layer the layer this support is generated for
   * @return support implementation for this layered landscape and provided layer
   */
  public StructureSupport atLayer(final Layer layer) {
    // Membership is tested with contains, so a layer equal to one in the list is accepted.
    if (!this.layers.contains(layer)) {
      throw new MinecraftPluginRuntimeException("Landscape does not contain this layer : ", this, layer);
    }
    return new LayeredLandscapeLayerSupport(this, layer);
  }

  public Range.RangeInt getTotalSize() {
    return this.totalSize;
  }

  public List<Layer> getLayers() {
    // Read-only view that still reflects later addLayer calls.
    return Collections.unmodifiableList(this.layers);
  }

  public BlockFace getOrientation() {
    return this.orientation;
  }
}
