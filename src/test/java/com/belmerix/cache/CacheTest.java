/*
 * Checks that Cache calls its loader only on a miss, counting hits against all gets, and that
 * removed entries and null values are loaded again on the next get.
 */
package com.belmerix.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CacheTest {

	@Test
	void statsCountHitsAndMisses() {
		List<Integer> fetched = new ArrayList<>();
		Cache<Integer, Integer> cache = new Cache<>(k -> {
			fetched.add(k);
			return k * 2;
		});
		// Never fetched: no division by zero
		assertEquals(Duration.ZERO, cache.getAverageFetchTime());
		assertTrue(cache.getStats().startsWith("0/0 hits (0%)."));

		assertEquals(2, cache.get(1));
		assertEquals(2, cache.get(1));
		assertEquals(4, cache.get(2));
		assertEquals(2, cache.get(1));
		assertEquals(List.of(1, 2), fetched);
		// Gets 2 and 4 hit while gets 1 and 3 load, giving 2/4 and 50%.
		assertTrue(cache.getStats().startsWith("2/4 hits (50%)."));
	}

	@Test
	void removedAndNullValuesAreFetchedAgain() {
		List<Integer> fetched = new ArrayList<>();
		Cache<Integer, Integer> cache = new Cache<>(k -> {
			fetched.add(k);
			return k < 0 ? null : k;
		});
		cache.get(1);
		assertEquals(1, cache.remove(1));
		cache.get(1);
		assertNull(cache.get(-1));
		assertNull(cache.get(-1));
		assertEquals(List.of(1, 1, -1, -1), fetched);
		cache.get(1);
		cache.get(1);
		// Only the last two gets of key 1 hit, and both null results counted as misses, so 2 of 6
		// gets hit and the rate shows as 33%.
		assertTrue(cache.getStats().startsWith("2/6 hits (33%)."));
	}
}
