/*
 * Converts between block coordinates and axial hexagon coordinates (q, r) for hexagons whose edge
 * is size blocks long. blockToHex and hexToBlock are the two directions, and the other methods
 * build on them. Most scan a square around a hexagon center and keep the blocks that blockToHex
 * maps back to the same hexagon. The class holds only constants, so every method is static and
 * independent.
 */
package com.belmerix.minecraft.honeycombs.geometry;

import com.belmerix.math.Angle;
import com.belmerix.math.Geometry;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HexagonGeometry {
	public final static float SQRT_3 			= (float)Math.sqrt(3); 	// ~1.732f
	public final static float SQRT_3_HALF 		= (float)(SQRT_3 / 2.0);  // ~0.866f
	public final static float SQRT_3_THIRD		= (float)(SQRT_3 / 3.0);  // ~0.577f

	public final static Angle THIRTY_DEGREES = new Angle(Math.PI/6, Angle.AngleUnit.RADIANS);
	public final static Angle SIXTY_DEGREES = THIRTY_DEGREES.multiply(2);

	public static float getHexagonArea(int size) {
		// This is the area of a regular hexagon, 3√3/2·size². Size 2 gives 4·3·0.866 ≈ 10.39.
		return size * size * 3 * SQRT_3_HALF;
	}

	///	Size of hexagon counted in the number of blocks in its edge.
	///	Concept of "center" of hexagon is created by seeing its position from bottom.
	/// Every hexagon has the same alignment and thus has orientation.
	///
	///           z
	///       ^
	///     /   \
	/// -x | --- | x
	///     \   /
	///       v
	///          -z

	public static HexagonCoordinates blockToHex(int size, CoordinatesXZ coordinates) {
		return blockToHex(size, coordinates.getX(), coordinates.getZ());
	}

	public static HexagonCoordinates blockToHex(int size, int x, int z) {
		if(size <= 0) {
			throw new InvalidParameterException("size cannot be <= 0");
		}
		return blockToHexF(size, x, z);
	}

	private static HexagonCoordinates blockToHexF(float size, float x, float z) {
		// Inverts the hexToBlock formulas to get fractional axial coordinates. For size 10, x 0
		// and z 15 this gives q = -0.5 and r = 1.0.
		float q = ((SQRT_3_THIRD * x - z / 3f) / size);
		float r = (2 * z / 3f / size);
		return axialRound(q, r);
	}

	private static HexagonCoordinates axialRound(float q, float r) {
		int q_1 = Math.round(q);
		int r_1 = Math.round(r);
		int s_1 = Math.round(-q - r);
		// Recompute the component with the largest rounding error so that q + r + s stays 0
		double qDiff = Math.abs(q_1 - q);
		double rDiff = Math.abs(r_1 - r);
		// s = -q - r, so the error of s_1 is |s_1 + q + r|. Continuing the example, rounding gives
		// q 0, r 1 and s 0, since Math.round(-0.5) is 0, and the sum is 1. The errors are 0.5, 0
		// and 0.5, and q is not strictly largest. r is not above s, so s becomes -1 and the result
		// is (0, 1).
		double sDiff = Math.abs(s_1 + q + r);
		if (qDiff > rDiff && qDiff > sDiff) {
			q_1 = -r_1 - s_1;
		}
		else if (rDiff > sDiff) {
			r_1 = -q_1 - s_1;
		}
		else {
			s_1 = -q_1 - r_1;
		}
		return new HexagonCoordinates(q_1, r_1);
	}



	/// x = size * (q * √3 + r * √3/2)
	/// z = size * (r * 3/2)
	///

	public static CoordinatesXZ hexToBlock(int size, HexagonCoordinates hex) {
		return _hexToBlock(size, hex);
	}

	private static CoordinatesXZ _hexToBlock(float size, HexagonCoordinates hex) {
		// The int cast truncates toward zero rather than flooring, so negative results move up.
		// Size 10 and hex (0, 1) give x = 8.66 → 8 and z = 15.
		int x = (int)(size * (SQRT_3 * hex.getQ()  + SQRT_3 / 2.0 * hex.getR()));
		int z = (int)(size * (3.0 / 2.0 * hex.getR()));
		return new CoordinatesXZ(x, z);
	}


	// Distance from the point to the hexagon edge lying in its direction from the center
	public static double computeDistanceFromPointToBorder(int size, HexagonCoordinates hex,  CoordinatesXZ point) {
		CoordinatesXZ center = hexToBlock(size, hex);
		if(point.equals(center)) {
			// The center has no direction, so it returns the apothem, which is the same for every
			// edge.
			return SQRT_3_HALF * size;
		}
		HexagonCoordinates blockToHex = blockToHex(size, point);
		// The point must lie in hex; otherwise a RuntimeException is thrown.
		if(!blockToHex.equals(hex)) {
			throw new RuntimeException("Block " + point.toString() + " belong to " + blockToHex + " instead of specified " + hex.toString());
		}

		Angle angleFromCenter = Geometry.angleFrom(center, point);
		// Rounding the angle divided by 60° picks the edge whose outward direction is nearest the
		// point's direction. Corners sit at k·60° − 30°, so edge k runs between the corners at
		// k·60° − 30° and k·60° + 30°.
		int angle1Index = (int)Math.round(angleFromCenter.normalized().divide(SIXTY_DEGREES));
		int angle2Index = (angle1Index + 1) % 6;

		Angle angle1 = (SIXTY_DEGREES.multiply(angle1Index)).subtract(THIRTY_DEGREES);
		Angle angle2 = (SIXTY_DEGREES.multiply(angle2Index)).subtract(THIRTY_DEGREES);

		// Corners are placed size blocks from the center, because a regular hexagon's circumradius
		// equals its edge length. The distance is taken to the line through these two corners.
		Geometry.Point2DDouble edge1 = Geometry.pointWithPolarOffset2D(center.getX(), center.getZ(), angle1, size);
		Geometry.Point2DDouble edge2 = Geometry.pointWithPolarOffset2D(center.getX(), center.getZ(), angle2, size);
		return Geometry.distanceFromPointToLine2D(point.getX(), point.getZ(), edge1.getX(), edge1.getY(), edge2.getX(), edge2.getY());
	}

	public static Collection<CoordinatesXZ> computeHexagonBorders(HexagonCoordinates hex, WorldConfiguration config) {
		int hexagonSize = config.getHexagonOuterSize();
		CoordinatesXZ center = hexToBlock(hexagonSize, hex);

		Set<Integer> xValues = new HashSet<>();
		Set<Integer> zValues = new HashSet<>();
		Map<Integer, Integer> minX = new HashMap<>();
		Map<Integer, Integer> maxX = new HashMap<>();
		Map<Integer, Integer> minZ = new HashMap<>();
		Map<Integer, Integer> maxZ = new HashMap<>();

		// Upper bounds are exclusive here, unlike getHexagonBlocks, so the row and column at
		// center + size are never scanned.
		for (int x = center.getX() - config.getHexagonOuterSize(); x != center.getX() + config.getHexagonOuterSize(); x++) {
			for (int z = center.getZ() - config.getHexagonOuterSize(); z != center.getZ() + config.getHexagonOuterSize(); z++) {
				if(hex.equals(blockToHex(hexagonSize, x, z))) {
					xValues.add(x);
					zValues.add(z);

					// For each row z this tracks the smallest and largest x inside the hexagon,
					// and for each column x the smallest and largest z.
					if(minX.get(z) == null || (minX.get(z) != null && x < minX.get(z))) {
						minX.put(z, x);
					}
					if(maxX.get(z) == null || (maxX.get(z) != null && x > maxX.get(z))) {
						maxX.put(z, x);
					}
					if(minZ.get(x) == null || (minZ.get(x) != null && z < minZ.get(x))) {
						minZ.put(x, z);
					}
					if(maxZ.get(x) == null || (maxZ.get(x) != null && z > maxZ.get(x))) {
						maxZ.put(x, z);
					}
				}
			}
		}

		// Add blocks by parts with width equal to border size
		Collection<CoordinatesXZ> hexagonBorderBlocks = new ArrayList<CoordinatesXZ>();
		// Each z in zValues and each x in xValues was recorded together with its min and max, so
		// these lookups never return null. Rows repeat for every x and columns for every z, so the
		// list holds the same blocks many times. A borderSize of 0 gives an empty list.
		for (int x : xValues) {
			for (int z : zValues) {
				for (int i = 0; i != config.getBorderSize(); i++) {
					hexagonBorderBlocks.add(new CoordinatesXZ(minX.get(z) + i, z));
					hexagonBorderBlocks.add(new CoordinatesXZ(maxX.get(z) - i, z));
					hexagonBorderBlocks.add(new CoordinatesXZ(x, minZ.get(x) + i));
					hexagonBorderBlocks.add(new CoordinatesXZ(x, maxZ.get(x) - i));
				}
			}
		}
		return hexagonBorderBlocks;
	}

	public static Map<HexagonCoordinates, Collection<CoordinatesXZ>> mapChunkBlocksToHexagons(int size, int chunkX, int chunkZ) {
		if(size <= 0) {
			throw new InvalidParameterException("size cannot be <= 0");
		}
		Map<HexagonCoordinates, Collection<CoordinatesXZ>> hexagonsFloorCoordinates = new HashMap<HexagonCoordinates, Collection<CoordinatesXZ>>();

		int chunkWorldX = chunkX * MinecraftConstants.CHUNK_SIZE_X;
		int chunkWorldZ = chunkZ * MinecraftConstants.CHUNK_SIZE_Z;
		for (int x = 0; x != MinecraftConstants.CHUNK_SIZE_X; x++) {
			for (int z = 0; z != MinecraftConstants.CHUNK_SIZE_Z; z++) {
				HexagonCoordinates blockToHex = blockToHex(size, chunkWorldX + x, chunkWorldZ + z);
				Collection<CoordinatesXZ> hexCoords = hexagonsFloorCoordinates.get(blockToHex);
				if(hexCoords == null) {
					hexCoords = new ArrayList<CoordinatesXZ>(size * size);
					hexagonsFloorCoordinates.put(blockToHex, hexCoords);
				}
				// The hexagon is looked up with world coordinates, but the block is stored
				// chunk-local, from 0 to the chunk size minus one. Each block of the chunk goes
				// into exactly one list.
				hexCoords.add(new CoordinatesXZ(x, z));
			}
		}
		return hexagonsFloorCoordinates;
	}

	/// Collects the world blocks belonging to the given hexagon.
	@Deprecated
	public static Set<CoordinatesXZ> getHexagonBlocks(int size, HexagonCoordinates hex) {
		if(size <= 0) {
			throw new InvalidParameterException("size cannot be <= 0");
		}
		Set<CoordinatesXZ> hexagonsCoordinates = new HashSet<CoordinatesXZ>();

		CoordinatesXZ centerXZ = hexToBlock(size, hex);

		int x1 = centerXZ.getX() - size;
		// The +1 is needed because the loops stop before x2 and z2, so the scanned square is
		// center ± size inclusive.
		int x2 = centerXZ.getX() + size + 1;
		int z1 = centerXZ.getZ() - size;
		int z2 = centerXZ.getZ() + size + 1;
		for (int x = x1; x != x2; x++) {
			for (int z = z1; z != z2; z++) {
				if(hex.equals(blockToHex(size, x, z))) {
					hexagonsCoordinates.add(new CoordinatesXZ(x, z));
				}
			}
		}
		return hexagonsCoordinates;
	}
}
