/*
 * Integer X/Z column coordinates kept in an inherited 2D point whose second component, y, holds Z;
 * getZ and withY read it that way. Arithmetic returns new instances, and add(BlockFace) throws for
 * faces with a vertical step.
 */
package com.belmerix.minecraft;

import com.belmerix.math.Geometry;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;

public class CoordinatesXZ extends Geometry.Point2DInt {
	
	public CoordinatesXZ(Location location) {
		this(location.getBlockX(), location.getBlockZ());
	}
	
	/**
	 * The point's second component becomes Z, rounded: (3.5, -2.5) gives (4, -2).
	 */
	public CoordinatesXZ(Geometry.Point2DDouble point) {
		this((int) Math.round(point.getX()), (int) Math.round(point.getY()));
	}
	
	public CoordinatesXZ(int x, int z) {
		super(x, z);
	}
	
	public CoordinatesXZ(Geometry.Point2DInt point) {
		this(point.getX(), point.getY());
	}
	
	public CoordinatesXZ add(CoordinatesXZ add) {
		return add(add.getX(), add.getZ());
	}
	
	public CoordinatesXZ add(int x, int z) {
		// The field y holds Z, so the parameter z is added to it.
		return new CoordinatesXZ(this.x + x, y + z);
	}
	
	public CoordinatesXZ subtract(int x, int z) {
		return this.add(-x, -z);
	}
	
	public Coordinates3D withY(int y) {
		// The parameter y shadows the field, so this.y, which holds Z, supplies the third
		// argument.
		return new Coordinates3D(x, y, this.y);
	}
	
	public int getZ() {
		return y;
	}
	
	public CoordinatesXZ fromChunkCoordinates(int chunkX, int chunkZ) {
		// Offsets this position by whole chunks: (3,5) with chunk (2,-1) gives (3+32, 5-16) =
		// (35,-11).
		return new CoordinatesXZ(x + chunkX*MinecraftConstants.CHUNK_SIZE_X, y + chunkZ*MinecraftConstants.CHUNK_SIZE_Z);
	}
	
	public static CoordinatesXZ fromPoint(Geometry.Point2DInt point) {
		return new CoordinatesXZ(point.getX(), point.getY());
	}
	
	public CoordinatesXZ add(BlockFace direction) {
		if(direction.getModY() != 0)
			throw new MinecraftPluginRuntimeException("Trying to move 2D coordinates X,Z in Y direction %s (y=%s)", direction.name(), direction.getModY());
		return this.add(direction.getModX(), direction.getModZ());
	}
}
