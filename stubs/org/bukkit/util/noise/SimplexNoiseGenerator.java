// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.util.noise;

import java.util.Random;

public class SimplexNoiseGenerator extends PerlinNoiseGenerator {
	public SimplexNoiseGenerator(long seed) {
		super(new Random(seed));
	}
}
