/*
 * Scatters veins of one ore material through the part of a honeycomb floor that lies in a chunk.
 * apply seeds a Random from the chunk coordinates and the material name, so the same chunk and ore
 * always give the same veins. It picks a vein count from the floor size and frequency. Each vein
 * starts at a random floor column and height, then random-walks one face step at a time, placing
 * ore only on in-chunk floor blocks that pass the blacklist and adjacency checks.
 */
package com.belmerix.minecraft.honeycombs.landscape.mod;

import com.belmerix.math.Range;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.vegetation.Decoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public class Ore extends LandscapeModification {

	/**
	 * Block types that ore never overwrites; the static block below adds every Decoration material
	 * to this set.
	 */
	private static final Set<Material> BLACK_LIST = new HashSet<>(Arrays.asList(new Material[] { Material.AIR, Material.CAVE_AIR, Material.WATER, Material.LAVA, Material.VINE }));

	static {
		BLACK_LIST.addAll(Arrays.asList(Decoration.values()).stream().map(Decoration::getMaterial).collect(Collectors.toSet()));
	}

	/**
	 * Name fragments: any material whose name contains one of them, such as OAK_LEAVES, is treated
	 * as blacklisted too.
	 */
	private static final String[] PARTIAL_BLACK_LIST = new String[] { "_LEAVES", "_LOG", "_WOOD" };

	/**
	 * A candidate block is rejected if any in-chunk face neighbour has one of these types.
	 */
	private static final Set<Material> ADJACENT_BLACK_LIST = new HashSet<>(Arrays.asList(new Material[] { Material.AIR, Material.CAVE_AIR }));

	/**
	 * The six face directions, used both for walk steps and for neighbour checks.
	 */
	private static final List<BlockFace> DIRECTIONS = Arrays.asList(new BlockFace[] { BlockFace.DOWN, BlockFace.UP, BlockFace.NORTH, BlockFace.EAST, BlockFace.WEST, BlockFace.SOUTH });

	private final Material material;

	private final Range.RangeInt size;

	/**
	 * Expected veins per floor column; the base vein count is the floor column count times this
	 * value.
	 */
	private final double frequency;

	/**
	 * Exclusive upper bound for a vein's starting height; the walk itself can still climb above
	 * it.
	 */
	private final int yMax;

	public Ore(final Material material, final Range.RangeInt size, final int maxY, final double frequency) {
		this.material = material;
		this.size = size;
		this.frequency = frequency;
		this.yMax = maxY;
	}

	public Material getMaterial() {
		return this.material;
	}

	@Override
	public void apply(final Honeycomb honeycomb, final Collection<CoordinatesXZ> hexagonFloorInChunk, final WorldInfo worldInfo, final int chunkX, final int chunkZ, final ChunkGenerator.ChunkData chunkData) {
		final Random random = new Random(Objects.hash(chunkX, chunkZ, this.material.name()));

		// Example: 40 floor columns at frequency 0.25 give 10, so the actual count is drawn from
		// the range 5 to 20.
		final int theoricalCount = (int) Math.round(hexagonFloorInChunk.size() * this.frequency);
		final int actualCount = new Range.RangeInt(theoricalCount / 2, theoricalCount * 2).random(random);
		// The copy gives indexed random access, while the original collection is still used for
		// the membership test inside the walk.
		final ArrayList<CoordinatesXZ> hexagonFloorInChunkArray = new ArrayList<>(hexagonFloorInChunk);

		for (int i = 0; i != actualCount; i++) {
			int y = random.nextInt(honeycomb.getYmin(), this.yMax);

			final int randomIndex = random.nextInt(hexagonFloorInChunkArray.size());
			final int actualSize = this.size.random(random);

			final CoordinatesXZ coordinatesXZ = hexagonFloorInChunkArray.get(randomIndex);

			int x = coordinatesXZ.getX();
			int z = coordinatesXZ.getZ();

			// Random walk through the chunk, placing ore along the way
			for (int j = 0; j != actualSize; j++) {
				// Steps that leave the chunk or the floor place nothing, but the walk goes on and
				// may come back in.
				if (MinecraftConstants.CHUNK.contains(x, y, z) && hexagonFloorInChunk.contains(new CoordinatesXZ(x, z))) {

					final Material material = chunkData.getBlockData(x, y, z).getMaterial();

					if (!isBlacklisted(material) && hasValidAdjacentBlockTypes(chunkData, x, y, z)) {
						chunkData.setBlock(x, y, z, this.material);
					}
				}

				// The position moves after every attempt, whether or not ore was placed, so
				// actualSize counts steps, not placed blocks.
				final BlockFace randomDirection = randomDirection(random);
				x += randomDirection.getModX();
				y += randomDirection.getModY();
				z += randomDirection.getModZ();
			}
		}
	}

	private static boolean isBlacklisted(final Material material) {
		if (BLACK_LIST.contains(material)) {
			return true;
		} else
			for (final String partialString : PARTIAL_BLACK_LIST) {
				if (material.name().contains(partialString)) {
					return true;
				}
			}

		return false;
	}

	/**
	 * Ore never claims any coordinate as its own.
	 */
	@Override
	public boolean contains(final Coordinates3D coordinates) {
		return false;
	}

	public static BlockFace randomDirection(final Random random) {
		return DIRECTIONS.get(random.nextInt(DIRECTIONS.size()));
	}

	/**
	 * Neighbours outside the chunk are skipped, so a block on a chunk edge is checked only against
	 * its in-chunk neighbours.
	 */
	public static boolean hasValidAdjacentBlockTypes(final ChunkGenerator.ChunkData chunkData, final int x, final int y, final int z) {
		for (final BlockFace direction : DIRECTIONS) {
			final int x2 = x + direction.getModX();
			final int y2 = y + direction.getModY();
			final int z2 = z + direction.getModZ();

			if (MinecraftConstants.CHUNK.contains(x2, y2, z2)) {
				if (ADJACENT_BLACK_LIST.contains(chunkData.getType(x2, y2, z2))) {
					return false;
				}
			}
		}

		return true;
	}
}
