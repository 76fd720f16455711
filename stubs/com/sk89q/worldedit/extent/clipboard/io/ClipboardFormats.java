// Stand-in for WorldEdit, written for this project: only the members Honeycombs World calls; reads gzipped Sponge schematics (versions 2 and 3) with adventure-nbt.
package com.sk89q.worldedit.extent.clipboard.io;

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockState;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

public class ClipboardFormats {
	private static final ClipboardFormat SPONGE = stream -> new ClipboardReader() {
		@Override
		public Clipboard read() throws IOException {
			return readSponge(stream);
		}

		@Override
		public void close() throws IOException {
			stream.close();
		}
	};

	public static ClipboardFormat findByInputStream(Supplier<InputStream> supplier) {
		try (InputStream stream = supplier.get()) {
			readSponge(stream);
			return SPONGE;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Unlike WorldEdit's Sponge reader, only the palette and block data are read: block entities,
	 * entities and biomes stored in the schematic are dropped.
	 */
	private static Clipboard readSponge(InputStream stream) throws IOException {
		CompoundBinaryTag root = BinaryTagIO.reader().read(stream, BinaryTagIO.Compression.GZIP);
		CompoundBinaryTag s = root.get("Schematic") instanceof CompoundBinaryTag nested ? nested : root;
		int version = s.getInt("Version");
		if (version != 2 && version != 3) {
			throw new IOException("Not a Sponge schematic (version " + version + ")");
		}
		CompoundBinaryTag blocks = version == 3 ? s.getCompound("Blocks") : s;
		CompoundBinaryTag palette = blocks.getCompound("Palette");
		byte[] data = blocks.getByteArray(version == 3 ? "Data" : "BlockData");
		int width = s.getShort("Width") & 0xFFFF, height = s.getShort("Height") & 0xFFFF, length = s.getShort("Length") & 0xFFFF;
		if (palette.size() == 0 || width * height * length == 0) {
			throw new IOException("Sponge schematic without blocks");
		}
		int max = -1;
		for (String key : palette.keySet()) {
			max = Math.max(max, palette.getInt(key, -1));
		}
		BlockState[] states = new BlockState[max + 1];
		for (String key : palette.keySet()) {
			int index = palette.getInt(key, -1);
			if (index < 0) {
				throw new IOException("Invalid palette entry " + key);
			}
			states[index] = new BlockState(key);
		}
		BlockState[] content = new BlockState[width * height * length];
		int pos = 0;
		for (int i = 0; i != content.length; i++) {
			int value = 0;
			for (int shift = 0;; shift += 7) {
				if (pos == data.length || shift > 28) {
					throw new IOException("Truncated block data");
				}
				byte b = data[pos++];
				value |= (b & 0x7F) << shift;
				if (b >= 0) {
					break;
				}
			}
			if (value >= states.length || states[value] == null) {
				throw new IOException("Block data index outside the palette: " + value);
			}
			content[i] = states[value];
		}
		int[] offset = s.getIntArray("Offset", new int[3]);
		BlockVector3 min = offset.length == 3 ? BlockVector3.at(offset[0], offset[1], offset[2]) : BlockVector3.at(0, 0, 0);
		BlockVector3 dimensions = BlockVector3.at(width, height, length);
		BlockState air = new BlockState("minecraft:air");
		return new Clipboard() {
			@Override
			public BlockVector3 getDimensions() {
				return dimensions;
			}

			@Override
			public BlockVector3 getOrigin() {
				return min;
			}

			@Override
			public BlockState getBlock(BlockVector3 position) {
				int x = position.x() - min.x(), y = position.y() - min.y(), z = position.z() - min.z();
				if (x < 0 || y < 0 || z < 0 || x >= width || y >= height || z >= length) {
					return air;
				}
				return content[x + z * width + y * width * length];
			}
		};
	}
}
