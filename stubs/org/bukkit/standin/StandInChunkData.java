// Stand-in for the Minecraft server, written for this project: the block store of one chunk (16 x 384 x 16, y -64..319), all AIR at first.
package org.bukkit.standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.generator.ChunkGenerator;

public class StandInChunkData implements ChunkGenerator.ChunkData {
	public static final int MIN_HEIGHT = -64, MAX_HEIGHT = 320;
	private static final Material[] MATERIALS = Material.values();
	// 16x16x16 sections, null while all AIR; 0 = AIR, else material ordinal + 1
	private final char[][] sections = new char[(MAX_HEIGHT - MIN_HEIGHT) >> 4][];
	// block data set explicitly through setBlock(int, int, int, BlockData), by key(index)
	private Map<Integer, BlockData> data;

	private static int index(int x, int y, int z) {
		if (((x | z) & ~15) != 0 || y < MIN_HEIGHT || y >= MAX_HEIGHT) {
			return -1;
		}
		return (y - MIN_HEIGHT) << 8 | z << 4 | x;
	}

	// spreads the index bits: plain indexes of one column would share a HashMap bucket
	private static Integer key(int i) {
		return i * 0x9E3779B9;
	}

	@Override
	public int getMinHeight() {
		return MIN_HEIGHT;
	}

	@Override
	public int getMaxHeight() {
		return MAX_HEIGHT;
	}

	@Override
	public Material getType(int x, int y, int z) {
		int i = index(x, y, z);
		return i < 0 ? Material.AIR : type(i);
	}

	private Material type(int i) {
		char[] section = sections[i >> 12];
		char c = section == null ? 0 : section[i & 4095];
		return c == 0 ? Material.AIR : MATERIALS[c - 1];
	}

	@Override
	public BlockData getBlockData(int x, int y, int z) {
		int i = index(x, y, z);
		if (i < 0) {
			return Material.AIR.createBlockData();
		}
		BlockData stored = data == null ? null : data.get(key(i));
		return stored != null ? stored.clone() : type(i).createBlockData();
	}

	@Override
	public void setBlock(int x, int y, int z, Material material) {
		int i = index(x, y, z);
		if (i >= 0) {
			put(i, material);
			if (data != null) {
				data.remove(key(i));
			}
		}
	}

	@Override
	public void setBlock(int x, int y, int z, BlockData blockData) {
		int i = index(x, y, z);
		if (i >= 0) {
			put(i, blockData.getMaterial());
			if (data == null) {
				data = new HashMap<>();
			}
			data.put(key(i), blockData.clone());
		}
	}

	private void put(int i, Material material) {
		char[] section = sections[i >> 12];
		if (section == null) {
			if (material == Material.AIR) {
				return;
			}
			section = sections[i >> 12] = new char[4096];
		}
		section[i & 4095] = material == Material.AIR ? 0 : (char) (material.ordinal() + 1);
	}

	/** Highest y of the column (x, z) holding something else than AIR or CAVE_AIR, or getMinHeight() - 1. */
	public int getHighestBlockY(int x, int z) {
		for (int s = sections.length - 1; s >= 0; s--) {
			if (sections[s] != null) {
				for (int dy = 15; dy >= 0; dy--) {
					int i = s << 12 | dy << 8 | z << 4 | x;
					Material type = type(i);
					if (type != Material.AIR && type != Material.CAVE_AIR) {
						return MIN_HEIGHT + (i >> 8);
					}
				}
			}
		}
		return MIN_HEIGHT - 1;
	}
}
