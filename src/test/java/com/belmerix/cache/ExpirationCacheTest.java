/*
 * Checks that the shared ExpirableObjectsManagerThread removes an entry only once its cache's
 * timeout has passed, and that a removed key is fetched again on the next get. The overridden
 * remove counts down a latch for each cache, so the test can tell which removals the manager made.
 */
package com.belmerix.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import com.belmerix.ExpirableObjectsManagerThread;

class ExpirationCacheTest {

	/**
	 * Counts loader calls across both caches.
	 */
	private final AtomicInteger fetches = new AtomicInteger();

	private ExpirationCache<String, String> cache(Duration timeout, CountDownLatch removed) {
		return new ExpirationCache<String, String>(timeout, k -> {
			fetches.incrementAndGet();
			return k.toUpperCase();
		}) {
			@Override
			public synchronized String remove(String key) {
				removed.countDown();
				return super.remove(key);
			}
		};
	}

	@Test
	void managerThreadRemovesOnlyExpiredEntries() throws InterruptedException {
		// Let the manager's first pass end, so that it cannot run between a fetch and its access time
		ExpirableObjectsManagerThread manager = ExpirableObjectsManagerThread.getInstance();
		// Waits at most 500 times 10 ms for the manager to sleep between passes.
		for (int i = 0; i < 500 && manager.getState() != Thread.State.TIMED_WAITING; i++) {
			Thread.sleep(10);
		}
		CountDownLatch keptRemoved = new CountDownLatch(1);
		CountDownLatch shortRemoved = new CountDownLatch(1);
		ExpirationCache<String, String> kept = cache(Duration.ofHours(1), keptRemoved);
		ExpirationCache<String, String> expiring = cache(Duration.ofMillis(30), shortRemoved);
		// Registered first, so the pass that expires "b" has checked "a" too
		assertEquals("A", kept.get("a"));
		assertEquals("B", expiring.get("b"));

		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		// Forces a pass with cleanupNow every 20 ms until the 30 ms entry is gone, within a
		// 10-second deadline.
		while (!shortRemoved.await(20, TimeUnit.MILLISECONDS) && System.nanoTime() < deadline) {
			manager.cleanupNow();
		}
		assertEquals(0, shortRemoved.getCount());
		assertEquals(1, keptRemoved.getCount());

		assertEquals("B", expiring.get("b"));
		assertEquals("A", kept.get("a"));
		// One fetch for each key at first, then one more only for the expired "b".
		assertEquals(3, fetches.get());
	}
}
