/*
 * Fills noise-shaped volumes of blocks between two heights inside a honeycomb floor. The
 * constructor clamps the heights to the world range and stores reciprocal sizes as noise scales.
 * It accepts only UP or DOWN orientation and requires yMin not above yMax. apply samples the
 * honeycomb's noise for each eligible block and compares it with a threshold that falls as density
 * rises along the orientation. The margin by which the noise passes the threshold picks the
 * material.
 */
package com.belmerix.minecraft.honeycombs.landscape.mod;

import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.honeycombs.Honeycomb;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;
import org.bukkit.util.noise.NoiseGenerator;

public class Volumes extends LandscapeModification {

	/**
	 * Frequency modifier.
	 */
	private final float frequency;

	/**
	 * Reciprocal sizes multiply world coordinates before sampling, so a larger size stretches the
	 * noise features along that axis.
	 */
	private final float invertedSizeX;

	private final float invertedSizeY;

	private final float invertedSizeZ;

	private final int yMin;

	private final int yMax;

	private final BlockFace orientation;

	/**
	 * When empty, every block in the height range is eligible.
	 */
	private final Set<Material> materialsToReplace = new HashSet<>();

	/**
	 * Indexed by how far the noise exceeds the threshold, so the first material sits at a volume's
	 * edge and later ones toward its core.
	 */
	private final Material[] volumeMaterials;

	/**
	 * A float, so the divisions in apply are not integer divisions. It is zero when the heights
	 * are equal, but then apply's loop runs no iterations and nothing is divided.
	 */
	private final transient float height;

	public Volumes(final float frequency, final float sizeX, final float sizeY, final float sizeZ, final int yMin, final int yMax, final BlockFace orientation, final Collection<Material> materialsToReplace, final Material... cloudMaterials) {
		super();
		this.frequency = frequency;
		this.invertedSizeX = 1.0f / sizeX;
		this.invertedSizeY = 1.0f / sizeY;
		this.invertedSizeZ = 1.0f / sizeZ;
		// Both heights are clamped to the world bounds before they are compared.
		this.yMin = Math.max(MinecraftConstants.WORLD_MIN_Y, Math.min(MinecraftConstants.WORLD_MAX_Y, yMin));
		this.yMax = Math.max(MinecraftConstants.WORLD_MIN_Y, Math.min(MinecraftConstants.WORLD_MAX_Y, yMax));

		this.orientation = orientation;

		this.volumeMaterials = cloudMaterials;

		this.materialsToReplace.addAll(materialsToReplace);

		if(!Arrays.asList(new BlockFace[] {
			BlockFace.UP,
			BlockFace.DOWN
		}).contains(orientation)) {
			throw new MinecraftPluginRuntimeException("Invalid orientation : %s", orientation.toString());
		}

		if(this.yMin > this.yMax) {
			throw new MinecraftPluginRuntimeException("Volumes : %d > %d", this.yMin, this.yMax);
		}

		this.height = this.yMax - this.yMin;
	}

	@Override
	public void apply(final Honeycomb honeycomb, final Collection<CoordinatesXZ> hexagonFloorInChunk, final WorldInfo worldInfo, final int chunkX, final int chunkZ, final ChunkGenerator.ChunkData chunkData) {
		final NoiseGenerator noiseGenerator = honeycomb.getNoiseGenerator();

		final int chunkWorldX = chunkX * MinecraftConstants.CHUNK_SIZE_X;
		final int chunkWorldZ = chunkZ * MinecraftConstants.CHUNK_SIZE_Z;

		for(final CoordinatesXZ chunkXZ : hexagonFloorInChunk) {
			final CoordinatesXZ worldXZ = new CoordinatesXZ(chunkWorldX + chunkXZ.getX(), chunkWorldZ + chunkXZ.getZ());
            final double altitudeMultiplier = honeycomb.computeAltitudeMultiplier(worldXZ);

			// yMax is exclusive, so no block is ever placed at yMax itself.
			for(int y = this.yMin; y != this.yMax; y++) {
				if(this.materialsToReplace.isEmpty() || this.materialsToReplace.contains(chunkData.getBlockData(chunkXZ.getX(), y, chunkXZ.getZ()).getMaterial())) {

					// Density grows linearly along the orientation
					final float frequencyAtY;

					if (this.orientation == BlockFace.UP) {
						// Example with yMin 100 and yMax 200: y=150 gives 0.5 either way, and
						// y=100 gives 0 for UP and 1 for DOWN.
						frequencyAtY = (y - this.yMin) / this.height;
					} else {
						frequencyAtY = 1.0f - (y - this.yMin) / this.height;
					}

					if (frequencyAtY > 1.0f || frequencyAtY < 0.0f) {
						throw new MinecraftPluginRuntimeException("Invalid volumes density computation : %f > 1.0", frequencyAtY);
					}

					// Maps a noise value from -1..1 to 0..1, then scales it by the honeycomb's
					// altitude multiplier for this column.
					final float noise = (float) (altitudeMultiplier * 0.5 * (1.0 + noiseGenerator.noise(worldXZ.getX() * this.invertedSizeX, y * this.invertedSizeY, worldXZ.getZ() * this.invertedSizeZ)));

					if(noise > 1.0f) {
						throw new MinecraftPluginRuntimeException("Invalid noise computation : %f > 1.0", noise);
					}

					// Where frequencyAtY is 0, the threshold is 1, which the checked noise cannot
					// exceed, so no block appears at that end of the range.
					final float minimumForCloudToAppear = 1.0f - (frequencyAtY * this.frequency);

					if(noise > minimumForCloudToAppear) {
						// Example: frequency 0.8 and frequencyAtY 0.5 give a threshold of 0.6; a
						// noise of 0.8 gives a depth of 0.5, which selects index 2 of 4 materials.
						final float depth = (noise - minimumForCloudToAppear) / (1.0f - minimumForCloudToAppear);
						final Material material = this.volumeMaterials[NoiseGenerator.floor(depth * this.volumeMaterials.length)];

						chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), material);
					}
				}
			}
		}
	}
}
