/*
 * Abstract base declaring a spawn Probability and a spawn action, both left to subclasses.
 */
package com.belmerix.minecraft.worlds;

import com.belmerix.math.Probability;

public abstract class Vegetal {

	public abstract Probability getSpawnProbability();
	
	public abstract void spawn();
	
}
