/*
 * Wraps another support and shifts every coordinate by a fixed offset before forwarding the write.
 */
package com.belmerix.minecraft.schemas.support;

import com.belmerix.minecraft.Coordinates3D;

import org.bukkit.block.data.BlockData;

public class TranslationSchemaSupport extends SchemaSupport {

  private final SchemaSupport support;
  private final Coordinates3D offset;

  public TranslationSchemaSupport(SchemaSupport support, Coordinates3D offset) {
    this.support = support;
    this.offset = offset;
  }

  @Override
  public void setBlockAt(int x, int y, int z, BlockData blockData) {
    // With offset (5,0,-3), a write at (1,2,3) lands at (6,2,0) on the wrapped support.
    this.support.setBlockAt(x + this.offset.getX(), y + this.offset.getY(), z + this.offset.getZ(), blockData);
  }
}
