/*
 * Contract for point containment in a region. The int overload wraps its arguments in a
 * Coordinates3D and delegates.
 */
package com.belmerix.minecraft.shape;

import com.belmerix.minecraft.Coordinates3D;

public interface Shape {

	boolean contains(Coordinates3D coordinates);

	default boolean contains(int x, int y, int z) {
		return contains(new Coordinates3D(x,y,z));
	}

}
