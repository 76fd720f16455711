/*
 * Writes blocks straight into a Bukkit world, relative to the block coordinates of an anchor
 * location.
 */
package com.belmerix.minecraft.schemas.support;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class WorldSchemaSupport extends SchemaSupport {

  private final transient World world;
  private final Location location;

  public WorldSchemaSupport(World world) {
    // Anchors at the world's (0,0,0), so the coordinates given become absolute world positions.
    this(new Location(world, 0, 0, 0));
  }

  public WorldSchemaSupport(Location location) {
    this.location = location;
    this.world = location.getWorld();
  }

  @Override
  public void setBlockAt(int x, int y, int z, BlockData blockData) {
    // getBlockX floors, so an anchor at (100.7, 64, -20.2) acts as (100,64,-21), and a write at
    // (1,0,1) lands at (101,64,-20).
    this.world.getBlockAt(this.location.getBlockX() + x, this.location.getBlockY() + y, this.location.getBlockZ() + z).setBlockData(blockData);
  }
}
