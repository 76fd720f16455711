package com.belmerix.minecraft.schemas;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.bukkit.Material;

/**
 * This class is used to load and save schemas
 *
 */
public class SchemaIO {

  public static final Set<Material> IGNORED_MATERIAL = new HashSet<>(Arrays.asList(Material.AIR));

  public static final byte CURRENT_VERSION = 4;

  /**
   * Loads the given schema file into a Schema object
   * TODO Better exception
   * @param file The file to load
   * @return A loaded Schema object
   * @throws IOException If anything occurs while reading from the file
   */
  public static Schema load(Path file) throws IOException {
    try (InputStream input = Files.newInputStream(file, StandardOpenOption.READ)) {
      return load(input);
    }
  }

  /**
   * Loads a JSON schema from the given stream into a Schema object
   * @param inputStream The stream to read from
   * @return A loaded Schema object
   * @throws IOException If anything occurs while reading from the stream
   */
  public static Schema load(InputStream inputStream) throws IOException {
    String jsonStr = new String(inputStream.readAllBytes(), StandardCharsets.ISO_8859_1);

    JsonObject json = JsonParser.parseString(jsonStr).getAsJsonObject();

    // METADATA
    JsonObject metadata = json.get("metadata").getAsJsonObject();

    String author = metadata.get("author").getAsString();
    String source = metadata.get("source").getAsString();
    LocalDate date = LocalDate.from(DateTimeFormatter.ISO_DATE.parse(metadata.get("date").getAsString()));
    String minecraftVersion = metadata.get("minecraft_version").getAsString();

    // Material Palette
    Map<Short, Material> materialPalette = new HashMap<>();
    JsonObject jsonPalette = json.get("block_palette").getAsJsonObject();

    // Reads palette while there is index
    short index = 0;
    // Palette keys must run contiguously from "0"; the first missing key ends the loop, and block
    // entries pointing past that gap fail below as unknown indexes.
    while (jsonPalette.has(String.valueOf(index))) {
      String materialStr = jsonPalette.get(String.valueOf(index)).getAsString();
      Material material = SchemaBlockData.stringToMaterial(materialStr);
      if (material == null) {
        throw new MinecraftPluginRuntimeException("Invalid material identifier : %s", materialStr);
      }
      materialPalette.put(index, material);

      index++;
    }

    // Blocks
    Map<Coordinates3D, SchemaBlockData> blockData = stringToBlockDataMap(materialPalette,
        json.get("block_data").getAsString());

    return new MapSchema(author, source, date, minecraftVersion, blockData);
  }

  /**
   * Saves the given Schema object into the given output file
   * @param outputStream The output file
   * @param schema The Schema object to save
   * @throws IOException If anything occurs while writing to the file
   */
  public static void save(OutputStream outputStream, Schema schema) throws IOException {

    // Closing the writer also closes the caller's outputStream.
    try (OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.ISO_8859_1)) {
      JsonObject json = schema.export();
      // Characters beyond Latin-1 are written as JSON escapes, which load reads back
      StringBuilder text = new StringBuilder();
      for (char c : json.toString().toCharArray()) {
        text.append(c > 0xFF ? String.format("\\u%04x", (int) c) : String.valueOf(c));
      }
      writer.write(text.toString());
    }

  }

  /**
   * Decodes a Base64, gzipped block data string into a map of blocks
   * @param materialPalette The palette mapping indexes to materials
   * @param blockDataMapStr The encoded block data
   * @return The decoded blocks by coordinates
   */
  private static Map<Coordinates3D, SchemaBlockData> stringToBlockDataMap(Map<Short, Material> materialPalette,
      String blockDataMapStr) {
    Map<Coordinates3D, SchemaBlockData> blockData = new HashMap<>();

    byte[] data = Base64.getDecoder().decode(blockDataMapStr);

    try (GZIPInputStream gzipIn = new GZIPInputStream(new ByteArrayInputStream(data));
        DataInputStream dataIn = new DataInputStream(gzipIn)) {

      // Reads entries until the end of the stream
      while (true) {

        int x = dataIn.readInt();
        int y = dataIn.readInt();
        int z = dataIn.readInt();
        short paletteIndex = dataIn.readShort();

        Material material = materialPalette.get(paletteIndex);

        if (material == null) {
          throw new MinecraftPluginRuntimeException("No material at index %d of palette !", paletteIndex);
        }

        String blockDataStr = dataIn.readUTF();

        SchemaBlockData bd = new SchemaBlockData(material, blockDataStr);

        // A repeated coordinate overwrites the earlier entry, so the last record wins.
        blockData.put(new Coordinates3D(x, y, z), bd);

      }

    } catch (EOFException e) {
      // End of data reached
    } catch (IOException e) {
      throw new MinecraftPluginRuntimeException(e,
          "Fatal error reading block data from string : %s", e.getMessage());
    }

    return blockData;
  }

  /**
   * TODO privatize
   * @param materialPalette The palette mapping materials to indexes, filled with new materials
   * @param blockDataMap The blocks by coordinates
   * @return The Base64, gzipped block data string
   */
  public static String blockDataMapToString(Map<Material, Short> materialPalette,
      Map<Coordinates3D, SchemaBlockData> blockDataMap) {

    // Indexes start at 0 whatever the map already holds, so callers pass an empty map; otherwise
    // new materials would reuse indexes already taken.
    short currentPaletteIndex = 0;

    try (ByteArrayOutputStream byteOut = new ByteArrayOutputStream()) {

      try (DataOutputStream dataOut = new DataOutputStream(new GZIPOutputStream(byteOut))) {

        // Loops through every block data
        for (Map.Entry<Coordinates3D, SchemaBlockData> entry : blockDataMap.entrySet()) {

          // Coordinates
          Coordinates3D coordinates = entry.getKey();
          dataOut.writeInt(coordinates.getX());
          dataOut.writeInt(coordinates.getY());
          dataOut.writeInt(coordinates.getZ());

          // BlockData
          SchemaBlockData blockData = entry.getValue();

          // Material
          Short materialIndex = materialPalette.get(blockData.getMaterial());

          // Modifies materialPalette
          if (materialIndex == null) {
            // Indexes follow first-seen order of the map's iteration and stay contiguous from 0,
            // which the palette loop in load needs.
            materialIndex = currentPaletteIndex++;
            materialPalette.put(blockData.getMaterial(), materialIndex);
          }

          dataOut.writeShort(materialIndex);

          // Write the block data string
          String data = blockData.getData() == null ? "" : blockData.getData();
          // writeUTF throws once the encoded string exceeds 65535 bytes; that exception is
          // rethrown below as a runtime exception.
          dataOut.writeUTF(data);
        }
      }
      // The inner try has already closed the gzip stream, which writes its trailer; reading
      // byteOut any earlier would give an unreadable stream.
      return Base64.getEncoder().encodeToString(byteOut.toByteArray());
    } catch (IOException e) {
      throw new MinecraftPluginRuntimeException(e,
          "Fatal error reading block data from string : %s", e.getMessage());
    }
  }
}
