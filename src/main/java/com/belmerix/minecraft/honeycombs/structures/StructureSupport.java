/*
 * Chooses where a structure may go; when pickRandomLocation returns null, StructureManager skips
 * that schema.
 */
package com.belmerix.minecraft.honeycombs.structures;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.honeycombs.Honeycomb;

import java.util.Random;

public interface StructureSupport {
	public Coordinates3D pickRandomLocation(Random random, Honeycomb honeycomb);

	@Deprecated
	public boolean contains(Honeycomb honeycomb, Coordinates3D coordinates);
}
