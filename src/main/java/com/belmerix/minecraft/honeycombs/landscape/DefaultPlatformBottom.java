/*
 * Builds a downward-facing layered landscape holding one noise layer of 2 to 6 over the given
 * materials.
 */
package com.belmerix.minecraft.honeycombs.landscape;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class DefaultPlatformBottom extends LayeredLandscape {

  public DefaultPlatformBottom(final Material... materials) {
    super(BlockFace.DOWN);
    super.addLayer(new NoiseLayer(2, 6, 32, 0.05, materials));
  }
}
