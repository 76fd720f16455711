package com.belmerix.minecraft.honeycombs.landscape;

import org.bukkit.Material;

public interface MaterialProvider {

  /**
   * @param x world block coordinates
   * @param y world block coordinates
   * @param z world block coordinates
   * @return the layer's material at given coordinates
   */
  Material getMaterial(final int x, final int y, final int z);
}
