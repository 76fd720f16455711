/*
 * Pairs a wrapped support with a structure rotation, but every block placement throws
 * UnsupportedOperationException, so it is only an experimental, deprecated shell.
 */
package com.belmerix.minecraft.schemas.support;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.structure.StructureRotation;

/**
 * XXX Experimental
 */
@Deprecated
public class RotationSchemaSupport extends SchemaSupport {

  private final SchemaSupport support;
  private final StructureRotation rotation;

  public RotationSchemaSupport(SchemaSupport support, StructureRotation rotation) {
    this.support = support;
    this.rotation = rotation;
  }

  @Override
  public void setBlockAt(int x, int y, int z, BlockData blockData) {
    throw new UnsupportedOperationException("Not yet implemented !");
  }

}
