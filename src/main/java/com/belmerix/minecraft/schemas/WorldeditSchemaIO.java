/*
 * Loads a WorldEdit clipboard file into a Schema. The file format is detected from the stream, and
 * every block in the clipboard's box is adapted to Bukkit block data and added to a SchemaCreator,
 * unless its material is excluded. The collected blocks are then trimmed and centred, leaves are
 * optionally fixed, and the result is built.
 */
package com.belmerix.minecraft.schemas;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardReader;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockState;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.function.Supplier;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class WorldeditSchemaIO extends SchemaIO {

  /**
   * Keeps every material and skips the leaves fix.
   */
  public static Schema loadClipboard(Supplier<InputStream> streamSupplier) throws IOException {
    return loadClipboard(streamSupplier, null, null);
  }

  /**
   * The supplier is handed to format detection and is then called again to read, so it must be
   * able to supply a fresh stream more than once.
   */
  public static Schema loadClipboard(Supplier<InputStream> streamSupplier,
      SchemaCreator.LeavesFixBehaviour leavesFixBehaviour, Set<Material> ignoredMaterial) throws IOException {
    // Gets the format
    ClipboardFormat format = ClipboardFormats.findByInputStream(streamSupplier);

    // An unrecognised format fails with the plugin's runtime exception, not an IOException.
    if (format == null) {
      throw new MinecraftPluginRuntimeException("Invalid .schematic file format : %s", streamSupplier);
    }

    // Creates the base schema
    SchemaCreator schemaCreator = new SchemaCreator();

    // Provides the InputStream for the reader
    try (InputStream stream = streamSupplier.get();
        ClipboardReader reader = format.getReader(stream)) {

      // Retrieves the properties
      Clipboard clipboard = reader.read();
      BlockVector3 dimensions = clipboard.getDimensions();
      BlockVector3 origin = clipboard.getOrigin();

      // Parses the block data
      for (int x = 0; x != dimensions.getX(); x++) {
        for (int y = 0; y != dimensions.getY(); y++) {
          for (int z = 0; z != dimensions.getZ(); z++) {
            // Loop indices are offsets inside the box, so adding the origin gives the clipboard's
            // own position; offset (1,0,2) with origin (10,64,-5) reads (11,64,-3), and that
            // position is also what gets stored.
            BlockVector3 position = BlockVector3.at(x, y, z).add(origin);
            BlockState blockState = clipboard.getBlock(position);
            BlockData blockData = BukkitAdapter.adapt(blockState);
            // A null set means no material is filtered out here.
            if (ignoredMaterial == null || !ignoredMaterial.contains(blockData.getMaterial())) {
              schemaCreator.put(new SchemaBlockData(blockData),
                  new Coordinates3D(position.getBlockX(), position.getBlockY(), position.getBlockZ()));
            }
          }
        }
      }
    }

    // This trim uses the IGNORED_MATERIAL set inherited from SchemaIO, which is separate from the
    // caller's ignoredMaterial.
    schemaCreator.trim(IGNORED_MATERIAL);

    if (leavesFixBehaviour != null) {
      schemaCreator.fixLeavesData(leavesFixBehaviour);
    }

    // The flags passed to center are (true, false, true), which leaves the middle axis unchanged.
    return schemaCreator.center(true, false, true).create();
  }
}
