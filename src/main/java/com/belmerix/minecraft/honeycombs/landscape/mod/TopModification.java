/*
 * For each floor column, scans down from yMax to the first block whose type is listed. It then
 * either overwrites that block with the replacement or, when replace is false, places the
 * replacement directly above it. Only one block per column changes, and columns with no match are
 * left as they are.
 */
package com.belmerix.minecraft.honeycombs.landscape.mod;

import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.Honeycomb;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public class TopModification extends LandscapeModification {

	private final boolean replace;

	private final int yMax;

	private final Material replacement;

	/**
	 * Types that stop the downward scan; the first hit in each column is the only one affected.
	 */
	private final Set<Material> materialsToReplace;

	public TopModification(final boolean replace, final int yMax, final Material replacement, final Material... materialsToReplace) {
		this.replace = replace;
		this.yMax = yMax;
		this.replacement = replacement;
		this.materialsToReplace = new HashSet<>(Arrays.asList(materialsToReplace));
	}

	public int getHeight() {
		return this.yMax;
	}

	public Material getReplacement() {
		return this.replacement;
	}

	@Override
	public void apply(final Honeycomb honeycomb, final Collection<CoordinatesXZ> hexagonFloorInChunk, final WorldInfo worldInfo, final int chunkX, final int chunkZ, final ChunkGenerator.ChunkData chunkData) {
		for (final CoordinatesXZ coordinatesXZ : hexagonFloorInChunk) {
			// The scan stops above the honeycomb's Ymin and never tests that level itself.
			for (int y = this.yMax; y > honeycomb.getYmin(); y--) {
				final Material type = chunkData.getType(coordinatesXZ.getX(), y, coordinatesXZ.getZ());
				if (this.materialsToReplace.contains(type)) {
					// Without replacement, place on top of the found block
					if (!this.replace) {
						// Example: a match at y=70 with replace false puts the replacement at
						// y=71; the break right after keeps the shifted y from feeding back into
						// the loop.
						y++;
					}
					chunkData.setBlock(coordinatesXZ.getX(), y, coordinatesXZ.getZ(), this.replacement);

					break;
				}
			}
		}
	}
}
