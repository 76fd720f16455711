/*
 * Checks that a Probability reduces its fraction, draws true at about its rate, and rejects
 * parameters outside their bounds.
 */
package com.belmerix.math;

import static org.junit.jupiter.api.Assertions.*;

import java.security.InvalidParameterException;
import java.util.Random;

import org.junit.jupiter.api.Test;

class ProbabilityTest {

	private static int hits(Probability probability, int draws) {
		// A fixed seed keeps the hit counts the same on every run.
		Random random = new Random(7);
		int hits = 0;
		for (int i = 0; i < draws; i++) {
			hits += probability.test(random) ? 1 : 0;
		}
		return hits;
	}

	@Test
	void reducesFractionAndDrawsAtItsRate() {
		Probability quarter = new Probability(2, 8);
		assertEquals(0.25, quarter.getProbability());
		assertTrue(quarter.toString().contains("1/4="));
		int hits = hits(quarter, 10_000);
		// 10000 draws at 1/4 expect 2500 hits, and the window allows 200 on either side.
		assertTrue(hits > 2_300 && hits < 2_700, "hits=" + hits);
		assertEquals(0, hits(Probability.NEVER, 100));
		assertEquals(100, hits(Probability.ALWAYS, 100));
		assertEquals(0, hits(new Probability(0, 7), 100));
	}

	@Test
	void constructorsCheckBounds() {
		assertEquals(0.5, new Probability(0.5, 1000).getProbability());
		assertThrows(InvalidParameterException.class, () -> new Probability(1, 0));
		assertThrows(InvalidParameterException.class, () -> new Probability(1, -2));
		assertThrows(InvalidParameterException.class, () -> new Probability(-1, 4));
		// A numerator above the denominator would give a value above 1.
		assertThrows(InvalidParameterException.class, () -> new Probability(5, 4));
		// A single argument above 100 is rejected.
		assertThrows(InvalidParameterException.class, () -> new Probability(101));
		assertThrows(InvalidParameterException.class, () -> new Probability(1.5, 10));
	}
}
