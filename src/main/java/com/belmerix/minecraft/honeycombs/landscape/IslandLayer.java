package com.belmerix.minecraft.honeycombs.landscape;

import org.bukkit.Material;

/**
 * Building upon the base canyon layer (variations between its min and max), the material is sampled
 * depending on the y height: from the bottom of the layer to its top, each material has a given range.
 */
public class IslandLayer extends CanyonLayer {

  private final int waterlineHeight;

  public IslandLayer(final int min, final int max, final double compositionConsistency, final double relief,
                     final double threshold, final int waterlineHeight, final Material... materials) {
    super(min, max, compositionConsistency, relief, threshold, materials);
    this.waterlineHeight = waterlineHeight;
  }

  @Override
  public Material getMaterial(final int x, final int y, final int z) {
    // from bottom of landscape (min) to top (max), material index varies regularly
    final int dy = y - this.waterlineHeight - this.size.getMin();
    int index = dy * this.materials.size() / this.size.getDifference();
    index = Math.max(0, Math.min(this.materials.size() - 1, index));
    return this.materials.get(index);
  }
}
