// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
// Seeded 3-D gradient noise (permutation table, quintic fade, trilinear blend of corner gradients);
// the seed also shifts the coordinates by random fractions, so integer points do not all give 0.
package org.bukkit.util.noise;

import java.util.Random;

public class PerlinNoiseGenerator extends NoiseGenerator {
	private final int[] perm = new int[512];
	private final double offsetX, offsetY, offsetZ;

	public PerlinNoiseGenerator(Random random) {
		offsetX = random.nextDouble() * 256;
		offsetY = random.nextDouble() * 256;
		offsetZ = random.nextDouble() * 256;
		for (int i = 0; i < 256; i++) {
			perm[i] = i;
		}
		for (int i = 255; i > 0; i--) {
			int j = random.nextInt(i + 1), swap = perm[i];
			perm[i] = perm[j];
			perm[j] = swap;
		}
		System.arraycopy(perm, 0, perm, 256, 256);
	}

	@Override
	public double noise(double x, double y, double z) {
		x += offsetX;
		y += offsetY;
		z += offsetZ;
		double fx = Math.floor(x), fy = Math.floor(y), fz = Math.floor(z);
		int cx = (int) (long) fx & 255, cy = (int) (long) fy & 255, cz = (int) (long) fz & 255;
		x -= fx;
		y -= fy;
		z -= fz;
		double u = fade(x), v = fade(y), w = fade(z);
		int a = perm[cx] + cy, aa = perm[a] + cz, ab = perm[a + 1] + cz;
		int b = perm[cx + 1] + cy, ba = perm[b] + cz, bb = perm[b + 1] + cz;
		double n = lerp(w,
				lerp(v, lerp(u, grad(perm[aa], x, y, z), grad(perm[ba], x - 1, y, z)),
						lerp(u, grad(perm[ab], x, y - 1, z), grad(perm[bb], x - 1, y - 1, z))),
				lerp(v, lerp(u, grad(perm[aa + 1], x, y, z - 1), grad(perm[ba + 1], x - 1, y, z - 1)),
						lerp(u, grad(perm[ab + 1], x, y - 1, z - 1), grad(perm[bb + 1], x - 1, y - 1, z - 1))));
		return 0.99 * Math.max(-1, Math.min(1, n));
	}

	private static double fade(double t) {
		return t * t * t * (t * (t * 6 - 15) + 10);
	}

	private static double lerp(double t, double a, double b) {
		return a + t * (b - a);
	}

	private static double grad(int hash, double x, double y, double z) {
		int h = hash & 15;
		double u = h < 8 ? x : y;
		double v = h < 4 ? y : h == 12 || h == 14 ? x : z;
		return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
	}
}
