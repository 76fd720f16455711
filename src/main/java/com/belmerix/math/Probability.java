/*
 * Represents a probability as a reduced fraction between 0 and 1 and draws yes/no outcomes from a
 * Random. NEVER and ALWAYS are constant instances whose test skips the draw.
 */
package com.belmerix.math;

import java.security.InvalidParameterException;
import java.util.Random;

public class Probability {
	
	// Frequently useful special cases
	public static final Probability NEVER = new Probability(0) {
		@Override
		public boolean test(Random random) {
			return false;
		}
	};
	
	public static final Probability ALWAYS = new Probability(100) {
		@Override
		public boolean test(Random random) {
			return true;
		}
	};
	
	
	// Probability stored as numerator / denominator
	private final int numerator;
	private final int denominator;
	
	public Probability(double probability, long precision) {
		// The double is scaled and truncated, e.g. (0.25, 1000) gives 250/1000, which is reduced
		// to 1/4.
		this((int) (probability * precision), (int) precision);
	}
	
	public Probability(int probabilityPercentage) {
		this(probabilityPercentage, 100);
	}
	
	// During invocation, the fraction will be reduced (by dividing numerator and denominator by their greatest common divisor)
	public Probability(int numerator, int denominator) {
		if (denominator <= 0) {
			throw new InvalidParameterException("Invalid denominator : " + denominator);
		}
		if (numerator < 0) {
			throw new InvalidParameterException("Invalid numerator : " + numerator);
		}
		if (numerator > denominator) {
			throw new InvalidParameterException("Invalid probability (>1) : " + numerator + " / " + denominator);
		}
		
		// A zero numerator yields a gcd equal to the denominator, so 0/100 is stored as 0/1.
		final int gcd = gcd(numerator, denominator);
		
		this.numerator   = numerator   / gcd;
		this.denominator = denominator / gcd;
	}
	
	// Greatest common divisor
	private static int gcd(int a, int b) {
		// Euclid's algorithm
		return b == 0 ? a : gcd(b, a % b);
	}


	public double getProbability() {
		return (double) this.numerator / this.denominator;
	}
	
	public boolean test(Random random) {
		// nextInt returns 0..denominator-1 uniformly, so exactly numerator of those values pass;
		// for 1/4 only 0 does.
		return random.nextInt(this.denominator) < this.numerator;
	}
	
	@Override
	public String toString() {
		return String.format("Probability [%d/%d=%.2f]", this.numerator, this.denominator, getProbability());
	}
	
	
}
