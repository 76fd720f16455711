/*
 * Maps chunks onto a grid of rectangular areas measured in chunks, and converts block coordinates
 * between world space and an area-centred frame. The get factories derive an area's grid index
 * from a chunk index and the area size, and each call builds a new Area. getSeed packs the grid
 * index into one long and records the area in a static map that every instance shares. Equality
 * and hashing use both the size and the index.
 */
package com.belmerix.minecraft.worldgen;

import com.belmerix.math.ExMath;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Objects;

import org.bukkit.Chunk;
import org.bukkit.util.Vector;

public class Area {

	// Width of a chunk, in blocks
	private static final int CHUNK_SIZE = 16;

	/**
	 * Filled by getSeed and never cleared, so an area whose seed is already held by an unequal
	 * area (same index, different size) makes getSeed throw.
	 */
	static final HashMap<Long, Area> AREAS_BY_SEED = new HashMap<>(); 

	private final int areaIndexX;
	private final int areaIndexZ;
	private final int areaChunksX;
	private final int areaChunksZ;

	public Area(int areaChunksX, int areaChunksZ, int areaIndexX, int areaIndexZ) {
		// Sizes are valid only from 1 to 15 chunks on each axis; 16 or more throws, as does zero
		// or a negative size.
		if(areaChunksX >= CHUNK_SIZE || areaChunksZ >= CHUNK_SIZE) {
			throw new InvalidParameterException(String.format(
					"Area size is defined in chunks(%dx%d), not blocks. Are you sure you want to define areas of size %dx%d CHUNKS ?",
					CHUNK_SIZE, CHUNK_SIZE, areaChunksX, areaChunksZ));
		} else {
			if(areaChunksX <= 0) {
				throw new InvalidParameterException(String.format(
						"Invalid  number of chunks X !",
						areaChunksX, CHUNK_SIZE));
			} else if (areaChunksZ <= 0) {
				throw new InvalidParameterException(String.format(
						"Invalid  number of chunks Z !",
						areaChunksZ, CHUNK_SIZE));
			} else {
				this.areaIndexX = areaIndexX;
				this.areaIndexZ = areaIndexZ;
				this.areaChunksX = areaChunksX;
				this.areaChunksZ = areaChunksZ;
			}
		}
	}

	public static Area get(int areaChunksX, int areaChunksZ, Chunk chunk) {
		return get(areaChunksX, areaChunksZ, chunk.getX(), chunk.getZ());
	}

	public static Area get(int areaChunksX, int areaChunksZ, int chunkIndexX, int chunkIndexZ) {
		// The area index comes from ExMath.divisionRoundLower applied to the chunk index and the
		// area size on each axis.
		int areaIndexX = ExMath.divisionRoundLower(chunkIndexX , areaChunksX);
		int areaIndexZ = ExMath.divisionRoundLower(chunkIndexZ , areaChunksZ);
		return new Area(areaChunksX, areaChunksZ, areaIndexX, areaIndexZ);
	}

	public int getX() {
		return this.areaIndexX;
	}

	public int getZ() {
		return this.areaIndexZ;
	}

	public int getSizeX() {
		return areaChunksX;
	}

	public int getSizeZ() {
		return areaChunksZ;
	}

	public long getSeed() {
		// The X index goes in the high 32 bits and Z in the low 32; the mask stops a negative Z
		// from sign-extending over X, so X=1, Z=-1 gives 0x00000001FFFFFFFF.
		long seed = ((long) areaIndexX << 32) | (areaIndexZ & 0xFFFFFFFFL);
		Area area = AREAS_BY_SEED.put(seed, this);
		if(area != null && !area.equals(this)) {
			throw new RuntimeException(String.format("DIFFERENT AREAS have the SAME seed (%d) : %s & %s", seed, this.toString(), area.toString()));
		}
		return seed;
	}

	public int getAreaRelativeCoordinateX(int worldX) {
		// With a size of 4 chunks and index 2, the offset is 128 and the centre is 32, so world X
		// 160 maps to 0 and 128 maps to -32.
		final int areaOffset = areaIndexX * areaChunksX * CHUNK_SIZE;
		final int areaCenter = areaChunksX * CHUNK_SIZE / 2;
		return worldX - areaOffset - areaCenter;
	}

	public int getAreaRelativeCoordinateZ(int worldZ) {
		final int areaOffset = areaIndexZ * areaChunksZ * CHUNK_SIZE;
		final int areaCenter = areaChunksZ * CHUNK_SIZE / 2;
		return worldZ - areaOffset - areaCenter;
	}

	public void toWorldCoordinate(Vector relativeLocation) {
		// Calling the relative conversion with 0 gives -(offset + centre), so subtracting it adds
		// the offset and centre back; the vector is changed in place.
		relativeLocation.setX(relativeLocation.getX() - getAreaRelativeCoordinateX(0));
		relativeLocation.setZ(relativeLocation.getZ() - getAreaRelativeCoordinateZ(0));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + areaChunksX;
		result = prime * result + areaChunksZ;
		result = prime * result + areaIndexX;
		result = prime * result + areaIndexZ;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Area other = (Area) obj;
		if (areaChunksX != other.areaChunksX)
			return false;
		if (areaChunksZ != other.areaChunksZ)
			return false;
		if (areaIndexX != other.areaIndexX)
			return false;
		if (areaIndexZ != other.areaIndexZ)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Only the index is printed, so areas that differ only in size look the same here.
		return String.format("Area[%d,%d]", areaIndexX, areaIndexZ);  
	}

	@Deprecated
	public static void main(final String[] args) {
		// Objects.hash depends on argument order: (1, 7) gives 999 and (7, 1) gives 1179.
		System.out.println("Objects.hash(1, 7) = " + Objects.hash(1, 7));
		System.out.println("Objects.hash(7, 1) = " + Objects.hash(7, 1));
	}
}
