/*
 * Models one hexagonal cell of the world. The constructor derives everything it needs from the hex
 * coordinates: a block-space center, a seed (the coordinates' hashCode), a simplex noise generator
 * built from that seed, a base altitude, the border block columns and a bounding rectangle, and
 * none of these change afterwards. Subclasses generate chunks and top heights. The shared helpers
 * test membership by mapping a block back to hex coordinates, pick random points, build
 * three-point Bezier curves across the cell, and fade terrain relief near the border. The
 * last-access time is the only mutable field and is read and written under the instance lock.
 */
package com.belmerix.minecraft.honeycombs;

import com.belmerix.math.Angle;
import com.belmerix.math.Geometry;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.honeycombs.geometry.BezierCurve2D;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.geometry.HexagonGeometry;
import com.belmerix.minecraft.shape.Box;
import com.belmerix.minecraft.shape.Rectangle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;
import org.bukkit.util.noise.NoiseGenerator;
import org.bukkit.util.noise.SimplexNoiseGenerator;

public abstract class Honeycomb {
	/**
	 * createBezierCurve(Random) picks one entry uniformly. For the four diagonal faces both
	 * getModX and getModZ are nonzero, so both axes get stepped and jittered.
	 */
	private static final List<BlockFace> RIVER_ORIENTATIONS = Arrays.asList(BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.SOUTH_EAST, BlockFace.NORTH_EAST, BlockFace.SOUTH_WEST,
			BlockFace.NORTH_WEST);
	/**
	 * Used by getBottomHeight both as the noise amplitude and, plus 4, as a fixed offset above
	 * yMin.
	 */
	private static final int DEFAULT_PLATFORM_BOTTOM_RELIEF = 4;
	private final WorldConfiguration configuration;
	private final HexagonCoordinates coordinates;
	private final Biome biome;
	private final Material borderMaterial;
	/**
	 * Only touch() updates this, and both accessors are synchronized.
	 */
	private long lastAccess = System.currentTimeMillis();
	// transient members
	private final transient long seed;
	private final transient CoordinatesXZ center;
	private final transient NoiseGenerator noiseGenerator;
	private final transient int yMin;
	private final transient Collection<CoordinatesXZ> hexagonBorderBlocks;
	private final transient Rectangle rectangle;

	public Honeycomb(WorldConfiguration configuration, HexagonCoordinates coordinates, Biome biome, Material borderMaterial) {
		super();
		this.configuration = configuration;
		this.coordinates = coordinates;
		this.borderMaterial = borderMaterial;
		this.biome = biome;
		this.center = HexagonGeometry.hexToBlock(configuration.getHexagonOuterSize(), coordinates);
		// The seed depends only on the coordinates' hashCode, and the noise generator and every
		// Random from allocateRandom depend only on the seed.
		this.seed = this.coordinates.hashCode();
		this.noiseGenerator = new SimplexNoiseGenerator(this.seed);
		// This must follow the noiseGenerator assignment. For example, an elevation of 10 and a
		// noise value of -0.35 give floor(-3.5) = -4 added to the altitude increment.
		this.yMin = configuration.computePlatformAltitudeIncrement(coordinates) + NoiseGenerator.floor(this.configuration.getAdjacentPlatformsElevation() * this.noiseGenerator.noise(this.coordinates.getR(), this.coordinates.getQ(), this.coordinates.getS()));
		this.hexagonBorderBlocks = HexagonGeometry.computeHexagonBorders(coordinates, configuration);
		// The rectangle spans center ± (outer size + 1) on both axes. With outer 20 and center
		// (100, 50), the corners are (121, 71) and (79, 29).
		final int halfSize = 1 + this.configuration.getHexagonOuterSize();
		this.rectangle = new Rectangle(this.center.add(halfSize, halfSize), this.center.subtract(halfSize, halfSize));
	}

	/** @see #configuration */
	public final WorldConfiguration getConfiguration() {
		return this.configuration;
	}

	/** @see #coordinates */
	public final HexagonCoordinates getCoordinates() {
		return this.coordinates;
	}

	/** @see #seed */
	public final long getSeed() {
		return this.seed;
	}

	/** @see #center */
	public final CoordinatesXZ getCenter() {
		return this.center;
	}

	/** @see #noiseGenerator */
	public final NoiseGenerator getNoiseGenerator() {
		return this.noiseGenerator;
	}

	/** @see #yMin */
	public final int getYmin() {
		return this.yMin;
	}

	/** @see #hexagonBorderBlocks */
	public final Collection<CoordinatesXZ> getHexagonBorderBlocks() {
		return this.hexagonBorderBlocks;
	}

	/** @see #biome */
	public final Biome getBiome() {
		return this.biome;
	}

	/** @see #borderMaterial */
	public final Material getBorderMaterial() {
		return this.borderMaterial;
	}

	/** @see #rectangle */
	public final Rectangle getRectangle() {
		return this.rectangle;
	}

	/** @see #lastAccess */
	public final synchronized long getLastAccess() {
		return this.lastAccess;
	}

	/** Updates the last access time to now */
	public final synchronized void touch() {
		this.lastAccess = System.currentTimeMillis();
	}

	// operations

	public final Random allocateRandom() {
		// Each call returns a fresh Random with the same seed, so every caller replays the same
		// sequence.
		return new Random(this.seed);
	}

	public final boolean contains(Coordinates3D coordinates) {
		return contains(coordinates.getXZ());
	}

	public final boolean contains(final CoordinatesXZ coordinates) {
		// A block belongs here only when rounding it to hex coordinates gives exactly this cell.
		return this.coordinates.equals(HexagonGeometry.blockToHex(this.configuration.getHexagonOuterSize(), coordinates));
	}

	public boolean contains(Box bounds) {
		// a box is contained in an hexagon if all 4 corners belong to the hexagon
		return contains(new CoordinatesXZ(bounds.getMin().getX(), bounds.getMin().getZ()))
				&& contains(new CoordinatesXZ(bounds.getMin().getX(), bounds.getMaxInclusive().getZ()))
				&& contains(new CoordinatesXZ(bounds.getMaxInclusive().getX(), bounds.getMin().getZ()))
				&& contains(new CoordinatesXZ(bounds.getMaxInclusive().getX(), bounds.getMaxInclusive().getZ()));
	}

	/**
	 * Picks a random location inside honeycomb INCLUDING borders.
	 * @param random random generator
	 * @return selected coordinates
	 * @see #pickRandomInnerLocation(Random)
	 */
	public final CoordinatesXZ pickRandomLocation(Random random) {
		final int hexagonOuterSize = this.configuration.getHexagonOuterSize();
		CoordinatesXZ randomPoint = null;
		// This is rejection sampling. nextInt(2n) yields 0..2n-1, so with outer 20 and center x
		// 100 the candidate x lies in 80..119. Candidates are redrawn until contains accepts one.
		// The outer size must be positive, or nextInt throws IllegalArgumentException.
		while (randomPoint == null || !contains(randomPoint)) {
			randomPoint = new CoordinatesXZ(this.center.getX() + random.nextInt(2 * hexagonOuterSize) - hexagonOuterSize, this.center.getZ() + random.nextInt(2 * hexagonOuterSize) - hexagonOuterSize);
		}
		return randomPoint;
	}

	/**
	 * Picks a random location inside honeycomb EXCLUDING borders.
	 * @param random random generator
	 * @return selected coordinates
	 * @see #pickRandomLocation(Random)
	 */
	@Deprecated
	public final CoordinatesXZ pickRandomInnerLocation(Random random) {
		final int hexagonInnerSize = (int) Math.floor(this.configuration.getHexagonInnerSize());
		final Angle randomAngle = new Angle(random.nextInt(360), Angle.AngleUnit.DEGREES);
		// The distance lies in 0..floor(inner)-1. nextInt throws IllegalArgumentException if the
		// floored inner size is below 1.
		final int randomDistance = random.nextInt(hexagonInnerSize);
		final CoordinatesXZ randomPoint = new CoordinatesXZ(Geometry.pointWithPolarOffset2D(this.center, randomAngle, randomDistance));
		// A point that maps to another cell raises an exception instead of being redrawn.
		if (!contains(randomPoint)) {
			throw new MinecraftPluginRuntimeException("Random inner location %s is not inside honeycomb %s", randomPoint, getCoordinates());
		}
		return randomPoint;
	}

	public final BezierCurve2D createBezierCurve(Random random) {
		final BlockFace riverOrientation = RIVER_ORIENTATIONS.get(random.nextInt(RIVER_ORIENTATIONS.size()));
		return createBezierCurve(random, riverOrientation);
	}

	public final BezierCurve2D createBezierCurve(Random random, BlockFace orientation) {
		final int hexagonOuterSize = this.configuration.getHexagonOuterSize();
		final List<CoordinatesXZ> points = new ArrayList<CoordinatesXZ>(3);
		// Steps i = -1, 0 and 1 give the start, middle and end control points. For EAST, x is
		// -outer, 0, +outer and z is jittered in [-outer, outer-1]. For SOUTH_EAST, both axes are
		// stepped and jittered. Each point draws the z jitter before the x jitter, so the same
		// Random always yields the same curve.
		for (int i = -1; i != 2; i++) {
			int x = 0;
			int z = 0;
			if (orientation.getModX() != 0) {
				x += i * hexagonOuterSize;
				z += -hexagonOuterSize + random.nextInt(2 * hexagonOuterSize);
			}
			if (orientation.getModZ() != 0) {
				z += i * hexagonOuterSize;
				x += -hexagonOuterSize + random.nextInt(2 * hexagonOuterSize);
			}
			points.add(getCenter().add(x, z));
		}
		final Iterator<CoordinatesXZ> iterator = points.iterator();
		// The list order, and so the i order, fixes which point is the start, the control point
		// and the end.
		return new BezierCurve2D(iterator.next(), iterator.next(), iterator.next());
	}

	public final double computeAltitudeMultiplier(CoordinatesXZ world) {
		final int hexagonOuterSize = getConfiguration().getHexagonOuterSize();
		// the fading band is 3 times the border difference
		final double fadingDistance = 3 * (hexagonOuterSize - getConfiguration().getHexagonInnerSize());
		final double distanceToBorder = HexagonGeometry.computeDistanceFromPointToBorder(hexagonOuterSize, getCoordinates(),
				world);
		// Past the band the multiplier is 1. Inside it rises linearly from 0 at the border, so a
		// point 4 blocks in gets about 0.5.
		if (distanceToBorder > fadingDistance) {
			return 1D;
		}
		return distanceToBorder / fadingDistance;
	}

	// abstract interface

	public abstract void generateChunk(Collection<CoordinatesXZ> chunkColumns, WorldInfo worldInfo, int cx, int cz, ChunkGenerator.ChunkData chunkData);

	public abstract int getTopHeight(CoordinatesXZ coordinates);

	public int getBottomHeight(CoordinatesXZ coordinates, WorldInfo worldInfo) {
		final double altitudeMultiplier = computeAltitudeMultiplier(coordinates);
		final double noise = getNoiseGenerator().noise(coordinates.getX() * 0.05, coordinates.getZ() * 0.05);
		// The result is yMin + 8 - round(4 * noise * multiplier), with noise sampled at 1/20 block
		// scale. For yMin 60, noise 0.5 and multiplier 1, that gives 66. On the border the
		// multiplier is 0, so the result is exactly yMin + 8.
		return getYmin() + DEFAULT_PLATFORM_BOTTOM_RELIEF + 4 - (int) Math.round(DEFAULT_PLATFORM_BOTTOM_RELIEF * noise * altitudeMultiplier);
	}

	public int getBorderY() {
		// Cell types that have a border override this; the base version always throws.
		throw new MinecraftPluginRuntimeException("Requesting border Y for borderless honeycomb type : " + getClass().getSimpleName());
	}
	
	/**
	 * Subclasses override this hook to react to spawns inside the cell.
	 */
	protected void onCreatureSpawn(CreatureSpawnEvent event) {
		// default : do nothing
	}

}
