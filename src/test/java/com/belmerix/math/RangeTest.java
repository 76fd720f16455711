/*
 * Checks RangeInt and RangeDouble. Random values and random subranges must stay inside the range,
 * including subranges whose length is drawn from a range of allowed lengths, even lengths wider
 * than the range. It also checks inclusive and exclusive containment, clamping, the error message,
 * the order check in the constructors and value equality.
 */
package com.belmerix.math;

import static org.junit.jupiter.api.Assertions.*;

import java.security.InvalidParameterException;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.belmerix.math.Range.RangeDouble;
import com.belmerix.math.Range.RangeInt;

class RangeTest {

	@Test
	void randomValuesAndSubrangesStayInside() {
		Random random = new Random(3);
		assertDoesNotThrow(() -> new RangeInt(0, 10).randomSubrange(random));
		assertDoesNotThrow(() -> new RangeDouble(0.0, 10.0).randomSubrange(random));
		RangeInt ints = new RangeInt(10, 20);
		RangeDouble doubles = new RangeDouble(10.0, 20.0);
		RangeInt lengths = new RangeInt(2, 4);
		RangeDouble spans = new RangeDouble(2.0, 8.0);
		// Largest span length drawn, to show that lengths reach near the top of the allowed 2 to
		// 8.
		double longest = 0;
		for (int i = 0; i < 200; i++) {
			assertTrue(ints.contains(ints.random(random)));
			assertTrue(doubles.contains(doubles.random(random)));
			assertTrue(ints.contains(ints.randomSubrange(random)));
			assertTrue(doubles.contains(doubles.randomSubrange(random)));
			Range<Integer> sub = ints.randomSubrange(random, lengths);
			assertTrue(ints.contains(sub) && lengths.contains(sub.getDifference()), sub.toString());
			Range<Double> span = doubles.randomSubrange(random, spans);
			assertTrue(doubles.contains(span) && spans.contains(span.getDifference()), span.toString());
			longest = Math.max(longest, span.getDifference());
		}
		// Lengths spread over the whole dimension range
		assertTrue(longest > 7, "longest=" + longest);
		// A range of width zero can only yield itself as a subrange.
		assertEquals(new RangeInt(5, 5), new RangeInt(5, 5).randomSubrange(random));
		assertEquals(new RangeDouble(5.0, 5.0), new RangeDouble(5.0, 5.0).randomSubrange(random));
	}

	@Test
	void subrangesStartAnywhereAndFitWideDimensions() {
		Random random = new Random(5);
		RangeInt ints = new RangeInt(10, 20);
		RangeDouble doubles = new RangeDouble(10.0, 20.0);
		// Largest subrange start seen; it must pass 15, the middle of the range, so starts are not
		// held near the minimum.
		int lastIntStart = 10;
		double lastDoubleStart = 10;
		int widest = 0;
		for (int i = 0; i < 100; i++) {
			lastIntStart = Math.max(lastIntStart, ints.randomSubrange(random).getMin());
			lastDoubleStart = Math.max(lastDoubleStart, doubles.randomSubrange(random).getMin());
			// Dimensions up to 30 in a range 10 wide: cut to the range
			Range<Integer> sub = ints.randomSubrange(random, new RangeInt(4, 30));
			assertTrue(ints.contains(sub) && sub.getDifference() >= 4, sub.toString());
			widest = Math.max(widest, sub.getDifference());
			Range<Double> span = doubles.randomSubrange(random, new RangeDouble(4.0, 30.0));
			assertTrue(doubles.contains(span) && span.getDifference() >= 4, span.toString());
		}
		assertTrue(lastIntStart > 15 && lastDoubleStart > 15, lastIntStart + " " + lastDoubleStart);
		// 10 is the full width of [10,20], reached when a drawn length of 10 or more is cut to the
		// range.
		assertEquals(10, widest);
	}

	@Test
	void boundsRulesAndErrors() {
		RangeInt range = new RangeInt(10, 20);
		assertTrue(range.contains(10) && range.contains(20));
		// Passing false excludes both bounds.
		assertFalse(range.contains(10, false) || range.contains(20, false));
		assertFalse(range.contains(new RangeInt(15, 21)));
		// get clamps: 3, below the range, gives the minimum 10, and 25, above it, gives the
		// maximum 20.
		assertEquals(10, range.get(3));
		assertEquals(20, range.get(25));
		RuntimeException outside = assertThrows(RuntimeException.class, () -> range.ensureContains(25));
		assertEquals("25 not within [10,20]", outside.getMessage());
		assertThrows(RuntimeException.class, () -> range.ensureContains(new RangeInt(5, 15)));

		assertThrows(ArithmeticException.class, () -> new RangeInt(2, 1));
		assertThrows(ArithmeticException.class, () -> new RangeDouble(2.0, 1.0));
		Random random = new Random(1);
		// Negative lengths are rejected, and so are length ranges whose minimum, here 11, exceeds
		// the width 10, while a maximum above the width alone is allowed, as in the previous test.
		assertThrows(InvalidParameterException.class, () -> range.randomSubrange(random, new RangeInt(-1, 3)));
		assertThrows(InvalidParameterException.class, () -> range.randomSubrange(random, new RangeInt(11, 12)));
		assertThrows(InvalidParameterException.class,
				() -> new RangeDouble(0.0, 1.0).randomSubrange(random, new RangeDouble(1.5, 2.0)));

		assertEquals(new RangeInt(1, 2), new RangeInt(1, 2));
		assertEquals(new RangeInt(1, 2).hashCode(), new RangeInt(1, 2).hashCode());
		assertNotEquals(new RangeInt(1, 2), new RangeInt(1, 3));
		// A RangeDouble never equals a RangeInt with the same bounds.
		assertNotEquals(new RangeDouble(1.0, 2.0), new RangeInt(1, 2));
	}
}
