package com.belmerix.minecraft.honeycombs.landscape;

import com.belmerix.math.Range;
import com.belmerix.minecraft.CoordinatesXZ;

public abstract class Layer implements MaterialProvider {

  /**
   * @param worldXZ                          the world block coordinates
   * @param borderDistanceAltitudeMultiplier the multiplier used to create relief, the higher it is the more the result
   *                                         deviates from {@link Layer#getBorderHeight()}
   * @return the layer's height at given coordinates
   */
  public abstract int getHeight(final CoordinatesXZ worldXZ, final double borderDistanceAltitudeMultiplier);

  public abstract Range.RangeInt getSize();

  /**
   * @return the average layer height
   */
  public abstract int getBorderHeight();
}
