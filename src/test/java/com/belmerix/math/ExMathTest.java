/*
 * Checks the three-argument max wherever the largest value stands, and checks that
 * divisionRoundLower floors toward negative infinity for negative dividends and divisors and
 * throws on a zero divisor.
 */
package com.belmerix.math;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExMathTest {

	@Test
	void maxOfThree() {
		assertEquals(3, ExMath.max(1, 3, 2));
		assertEquals(3, ExMath.max(3, 1, 2));
		assertEquals(3, ExMath.max(1, 2, 3));
		assertEquals(-5, ExMath.max(-7, -5, -6));
	}

	@Test
	void divisionRoundLowerFloorsNegatives() {
		assertEquals(3, ExMath.divisionRoundLower(7, 2));
		assertEquals(-1, ExMath.divisionRoundLower(-1, 4));
		assertEquals(-1, ExMath.divisionRoundLower(-4, 4));
		assertEquals(-2, ExMath.divisionRoundLower(-5, 4));
		assertEquals(-4, ExMath.divisionRoundLower(7, -2));
		assertThrows(ArithmeticException.class, () -> ExMath.divisionRoundLower(1, 0));
	}
}
