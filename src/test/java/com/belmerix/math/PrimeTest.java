/*
 * Checks that the precomputed prime table agrees with _isPrime for every number below
 * PRIME_ARRAY_SIZE, and how isPrime and _isPrime answer for negative numbers and for numbers past
 * the table.
 */
package com.belmerix.math;

import static org.junit.jupiter.api.Assertions.*;

import java.security.InvalidParameterException;

import org.junit.jupiter.api.Test;

class PrimeTest {

	@Test
	void tableAgreesWithTrialDivision() {
		int count = 0;
		for (int n = 0; n < Prime.PRIME_ARRAY_SIZE; n++) {
			assertEquals(Prime._isPrime(n), Prime.isPrime(n), "n=" + n);
			count += Prime.isPrime(n) ? 1 : 0;
		}
		assertEquals(1229, count);
	}

	@Test
	void numbersOutsideTheTableAreAnswered() {
		assertFalse(Prime.isPrime(-7));
		assertFalse(Prime.isPrime(Prime.PRIME_ARRAY_SIZE));
		assertTrue(Prime.isPrime(10007));
		assertFalse(Prime.isPrime(10001));
		assertThrows(InvalidParameterException.class, () -> Prime._isPrime(-7));
		assertFalse(Prime._isPrime(10001)); // 73 * 137
	}
}
