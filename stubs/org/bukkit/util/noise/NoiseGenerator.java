// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.util.noise;

public abstract class NoiseGenerator {
	public static int floor(double x) {
		return x >= 0 ? (int) x : (int) x - 1;
	}

	public double noise(double x) {
		return noise(x, 0, 0);
	}

	public double noise(double x, double y) {
		return noise(x, y, 0);
	}

	public abstract double noise(double x, double y, double z);
}
