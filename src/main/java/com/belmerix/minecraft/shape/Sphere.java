/*
 * Tests whether a 3D point lies within a radius of a center, using a squared radius computed once
 * in the constructor.
 */
package com.belmerix.minecraft.shape;

import com.belmerix.math.Geometry;
import com.belmerix.minecraft.Coordinates3D;

public class Sphere implements Shape {

	private final Coordinates3D center;
	private final int radius;
	private final transient int radiusSquared;

	public Sphere(Coordinates3D center, int radius) {
		this.center = center;
		this.radius = radius;
		this.radiusSquared = radius * radius; 
	}
	
	public Coordinates3D getCenter() {
		return center;
	}
	
	public int getRadius() {
		return radius;
	}

	@Override
	public boolean contains(Coordinates3D coordinates) {
		// Points exactly at the radius count as inside because the comparison uses <=.
		return Geometry.distanceSquared3D(center, coordinates) <= radiusSquared;
	}



}
