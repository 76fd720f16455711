/*
 * Fixed world and chunk dimensions shared by the coordinate classes, such as the chunk width that
 * CoordinatesXZ.fromChunkCoordinates multiplies by.
 */
package com.belmerix.minecraft;

import com.belmerix.math.Range;
import com.belmerix.minecraft.shape.Box;

public class MinecraftConstants {
	public static final int WORLD_MIN_Y = -64;
	public static final int WORLD_MAX_Y = 320;
	
	public static final Range.RangeInt CHUNK_X = new Range.RangeInt(0, 15);
	/**
	 * Ends one below WORLD_MAX_Y, in the same way that CHUNK_X and CHUNK_Z end at 15 for a width
	 * of 16.
	 */
	public static final Range.RangeInt CHUNK_Y = new Range.RangeInt(WORLD_MIN_Y, WORLD_MAX_Y - 1);
	public static final Range.RangeInt CHUNK_Z = new Range.RangeInt(0, 15);
	
	public static final int CHUNK_SIZE_X = 16;
	/**
	 * Equals WORLD_MAX_Y - WORLD_MIN_Y, 320 - (-64) = 384, so change it together with those two.
	 */
	public static final int CHUNK_SIZE_Y = 384;
	public static final int CHUNK_SIZE_Z = 16;
	
	public static final Box CHUNK = new Box(0, WORLD_MIN_Y, 0, CHUNK_SIZE_X, WORLD_MAX_Y, CHUNK_SIZE_Z);
	
	public static final int MAX_BORDER_SIZE = 60_000_000; 
	
	/**
	 * Unit steps per direction, the same as Coordinates3D.add(BlockFace) takes from a face's mod
	 * values; these fields are not final, so they can be reassigned.
	 */
	@Deprecated
	public static Coordinates3D DIRECTION_NORTH = new Coordinates3D(0, 0, -1);
	@Deprecated
	public static Coordinates3D DIRECTION_SOUTH = new Coordinates3D(0, 0, 1);
	@Deprecated
	public static Coordinates3D DIRECTION_EAST = new Coordinates3D(1, 0, 0);
	@Deprecated
	public static Coordinates3D DIRECTION_WEST = new Coordinates3D(-1, 0, 0);
	@Deprecated
	public static Coordinates3D DIRECTION_UP = new Coordinates3D(0, 1, 0);
	@Deprecated
	public static Coordinates3D DIRECTION_DOWN = new Coordinates3D(0, -1, 0);
}
