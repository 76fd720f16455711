/*
 * Builds gzip-compressed NBT schematics in memory and checks how WorldeditSchemaIO reads them. The
 * same 2 x 1 x 3 blocks are written in two layouts, version 2 with palette and data at the root
 * and version 3 nested under Schematic and Blocks, and both must load the same. The load helper
 * keys blocks by position relative to the minimum corner, so the (5, 64, -3) offset never enters
 * the expected maps.
 */
package com.belmerix.minecraft.schemas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class WorldeditSchemaIOTest {

	// 2 x 1 x 3 (x, y, z) at offset (5, 64, -3); z = 0: stone stone, z = 1: air stone, z = 2: log air.
	// The log's palette index is 300, a two-byte varint.
	static byte[] schematic(int version) throws IOException {
		CompoundBinaryTag palette = CompoundBinaryTag.builder().putInt("minecraft:air", 0).putInt("minecraft:stone", 1)
				.putInt("minecraft:oak_log[axis=x]", 300).build();
		// One varint per cell, 2 x 1 x 3 = 6 in all, in the order the rows above are listed: x
		// fastest, then z.
		byte[] data = {1, 1, 0, 1, (byte) 0xAC, 0x02, 0};
		CompoundBinaryTag.Builder s = CompoundBinaryTag.builder().putInt("Version", version).putInt("DataVersion", 3465)
				.putShort("Width", (short) 2).putShort("Height", (short) 1).putShort("Length", (short) 3)
				.putIntArray("Offset", new int[] {5, 64, -3});
		if (version == 3) {
			s.put("Blocks", CompoundBinaryTag.builder().put("Palette", palette).putByteArray("Data", data).build());
		} else {
			// PaletteMax is one past the largest index, 300.
			s.put("Palette", palette).putInt("PaletteMax", 301).putByteArray("BlockData", data);
		}
		CompoundBinaryTag root = version == 3 ? CompoundBinaryTag.builder().put("Schematic", s.build()).build() : s.build();
		return gzip(root);
	}

	static byte[] gzip(CompoundBinaryTag tag) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BinaryTagIO.writer().write(tag, out, BinaryTagIO.Compression.GZIP);
		return out.toByteArray();
	}

	static Map<String, String> load(byte[] bytes, Set<Material> ignored) throws IOException {
		Schema schema = WorldeditSchemaIO.loadClipboard(() -> new ByteArrayInputStream(bytes), null, ignored);
		Coordinates3D min = schema.getBounds().getMin();
		Map<String, String> blocks = new TreeMap<>();
		for (Schema.Block block : schema) {
			// Subtracting the minimum corner makes keys start at 0,0,0, whatever the offset.
			Coordinates3D c = block.getCoordinates().subtract(min);
			SchemaBlockData d = block.getData();
			// A null getData means the block has no state text; otherwise that text is appended in
			// brackets, as in OAK_LOG[axis=x].
			blocks.put(c.getX() + "," + c.getY() + "," + c.getZ(), d.getMaterial() + (d.getData() == null ? "" : "[" + d.getData() + "]"));
		}
		return blocks;
	}

	@Test
	void loadsSpongeSchematics() throws IOException {
		for (int version : new int[] {2, 3}) {
			byte[] bytes = schematic(version);
			// With AIR ignored, both air cells, (0,0,1) and (1,0,2), are dropped.
			Map<String, String> kept = Map.of("0,0,0", "STONE", "1,0,0", "STONE", "1,0,1", "STONE", "0,0,2", "OAK_LOG[axis=x]");
			assertEquals(kept, load(bytes, Set.of(Material.AIR)), "version " + version);
			// without ignoredMaterial, the air between two blocks of a column stays; the trailing one is trimmed
			Map<String, String> all = new TreeMap<>(kept);
			// Here (1,0,2) is the trimmed air, the last cell along z in the x = 1 row.
			all.put("0,0,1", "AIR");
			assertEquals(all, load(bytes, null), "version " + version);
		}
	}

	@Test
	void rejectsOtherFiles() throws IOException {
		// Plain text that is not gzip, and a gzip compound holding only a Version, are both
		// expected to fail with the same message prefix.
		for (byte[] bytes : new byte[][] {"not a schematic".getBytes(), gzip(CompoundBinaryTag.builder().putInt("Version", 2).build())}) {
			MinecraftPluginRuntimeException e = assertThrows(MinecraftPluginRuntimeException.class,
					() -> WorldeditSchemaIO.loadClipboard(() -> new ByteArrayInputStream(bytes)));
			assertTrue(e.getMessage().startsWith("Invalid .schematic file format"), e.getMessage());
		}
	}
}
