/*
 * Lays a path material along a Bezier curve across a honeycomb. The constructor builds a MapData2D
 * once from the honeycomb rectangle, the size and the curve. apply looks up each floor column's
 * world position in that map. Where the stored value is at most size, it scans down from the top
 * of the chunk to the first replaceable block and replaces it with the path material.
 */
package com.belmerix.minecraft.honeycombs.landscape.mod;

import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.geometry.BezierCurve2D;
import com.belmerix.minecraft.honeycombs.geometry.MapData2D;
import com.belmerix.minecraft.shape.Rectangle;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public class Path extends LandscapeModification {

	private final Material material;

	/**
	 * Only blocks of these types can be turned into path; the top one found in a column is the one
	 * replaced.
	 */
	private Set<Material> replaceable;

	private final int size;

	private final MapData2D pathData;

	public Path(final Honeycomb honeycomb, final Material material, final int size, final BezierCurve2D curve, final Material... replaceable) {
		this.material = material;
		this.replaceable = new HashSet<>(Arrays.asList(replaceable));
		this.size = size;

		final Rectangle rectangle = honeycomb.getRectangle();

		// Built once per path and reused for every chunk, so apply does only lookups.
		this.pathData = MapData2D.createSpreadMap(rectangle, size, curve);
	}

	public Material getMaterial() {
		return this.material;
	}

	@Override
	public void apply(final Honeycomb honeycomb, final Collection<CoordinatesXZ> hexagonFloorInChunk, final WorldInfo worldInfo, final int chunkX, final int chunkZ, final ChunkGenerator.ChunkData chunkData) {
		for (final CoordinatesXZ chunkXZ : hexagonFloorInChunk) {
			// The map is indexed by world coordinates, while chunkData is indexed by in-chunk
			// coordinates.
			final CoordinatesXZ worldXZ = chunkXZ.fromChunkCoordinates(chunkX, chunkZ);

			final int pathData = this.pathData.get(worldXZ);

			// Columns whose map value exceeds size are left untouched.
			if (pathData <= this.size) {
				int y = chunkData.getMaxHeight();

				// Search downwards for the first replaceable block
				while (y != chunkData.getMinHeight()) {
					final Material material = chunkData.getType(chunkXZ.getX(), y, chunkXZ.getZ());

					if (this.replaceable.contains(material)) {
						break;
					}

					y--;
				}

				// The loop also ends at the minimum height without a match, so this check decides
				// whether anything is placed; the block at the minimum height is tested only here.
				if (this.replaceable.contains(chunkData.getType(chunkXZ.getX(), y, chunkXZ.getZ()))) {
					chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), this.material);
				}
			}
		}
	}
}
