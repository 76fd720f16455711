/*
 * Tests whether a 3D point lies within a radius of a center on the XZ plane, ignoring Y, using a
 * squared radius computed once in the constructor.
 */
package com.belmerix.minecraft.shape;

import com.belmerix.math.Geometry;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;

public class Circle implements Shape {

	private final CoordinatesXZ center;
	private final int radius;
	private final transient int radiusSquared;

	public Circle(CoordinatesXZ center, int radius) {
		this.center = center;
		this.radius = radius;
		this.radiusSquared = radius * radius;
	}

	public CoordinatesXZ getCenter() {
		return center;
	}

	public int getRadius() {
		return radius;
	}

	@Override
	public boolean contains(Coordinates3D coordinates) {
		// Points exactly at the radius count as inside because the comparison uses <=.
		return Geometry.distanceSquared2D(center, coordinates.getXZ()) <= radiusSquared;
	}



}
