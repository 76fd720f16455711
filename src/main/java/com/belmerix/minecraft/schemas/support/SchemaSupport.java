/*
 * Defines a target that blocks are written into by integer coordinates. Subclasses implement only
 * the int overload, and the Coordinates3D overload and translate both go through it.
 */
package com.belmerix.minecraft.schemas.support;

import com.belmerix.minecraft.Coordinates3D;

import org.bukkit.block.data.BlockData;

public abstract class SchemaSupport {

  public abstract void setBlockAt(int x, int y, int z, BlockData blockData);

  public final void setBlockAt(Coordinates3D coordinates, BlockData blockData) {
    setBlockAt(coordinates.getX(), coordinates.getY(), coordinates.getZ(), blockData);
  }

  /**
   * Each call wraps this support, so chained calls add up: translate(1,0,0).translate(0,2,0)
   * writes one block east and two up.
   */
  public final SchemaSupport translate(Coordinates3D offset) {
    return new TranslationSchemaSupport(this, offset);
  }

  public final SchemaSupport translate(int x, int y, int z) {
    return translate(new Coordinates3D(x, y, z));
  }

}
