/*
 * Integer block coordinates in three dimensions, built from Bukkit vectors, locations, plain
 * numbers or other integer points. Every arithmetic method returns a new Coordinates3D instead of
 * changing the receiver, so instances can be shared. toLocation, toVector and getXZ convert back
 * to Bukkit types or drop the Y axis.
 */
package com.belmerix.minecraft;

import com.belmerix.math.Geometry;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.util.Vector;

public class Coordinates3D extends Geometry.Point3DInt {
	
	/**
	 * getBlockX/Y/Z floor each component, so (1.7, -0.2, 0) becomes (1, -1, 0), unlike the double
	 * constructor.
	 */
	public Coordinates3D(Vector vector) {
		this(vector.getBlockX(), vector.getBlockY(), vector.getBlockZ());
	}
	
	public Coordinates3D(Location location) {
		this(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}
	
	public Coordinates3D(int x, int y, int z) {
		super(x, y, z);
	}
	
	/**
	 * Rounds to nearest instead of flooring: (1.7, -0.2, 0.5) becomes (2, 0, 1), so it can pick a
	 * different block than the Vector or Location constructors.
	 */
	public Coordinates3D(double x, double y, double z) {
		super((int) Math.round(x), (int) Math.round(y), (int) Math.round(z));
	}
	
	public Coordinates3D(Geometry.Point3DInt point) {
		this(point.getX(), point.getY(), point.getZ());
	}
	
	public Coordinates3D add(Coordinates3D add) {
		return add(add.getX(), add.getY(), add.getZ());
	}
	
	public Coordinates3D add(int x, int y, int z) {
		return new Coordinates3D(this.x + x, this.y + y, this.z + z);
	}
	
	/**
	 * Steps one block toward the face, e.g. NORTH from (0,0,0) gives (0,0,-1).
	 */
	public Coordinates3D add(BlockFace face) {
		return new Coordinates3D(x + face.getModX(), y + face.getModY(), z + face.getModZ());
	}
	
	public Coordinates3D subtract(Coordinates3D other) {
		return new Coordinates3D(x - other.x, y - other.y, z -other.z);
	}
	
	public Coordinates3D multiply(int multiplier) {
		return new Coordinates3D(x * multiplier, y * multiplier, z * multiplier);
	}
	
	public Coordinates3D rotate(SchemaRotation rotation) {
		return rotation.apply(this);
	}
	
	public Location toLocation(World world) {
		return new Location(world, x, y, z);
	}
	
	public Vector toVector() {
		return new Vector(x, y, z);
	}
	
	public CoordinatesXZ getXZ() {
		return new CoordinatesXZ(x, z);
	}
}
