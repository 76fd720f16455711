/*
 * Checks that a Chronometer lap reports at least part of a real sleep, and that formatDuration
 * splits a duration into hours, minutes, seconds and milliseconds or microseconds.
 */
package com.belmerix;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class ChronometerTest {

	@Test
	void lapMeasuresElapsedTime() throws InterruptedException {
		Chronometer chronometer = new Chronometer();
		Thread.sleep(20);
		assertTrue(chronometer.lap().toMillis() >= 10);
		assertTrue(chronometer.lapStr("load").matches("Chronometer : load - \\d+ms"));
	}

	@Test
	void formatDurationSplitsUnitsAndFloorsAtMillis() {
		Duration d = Duration.ofHours(1).plusMinutes(2).plusSeconds(3).plusMillis(4).plusNanos(5_000);
		// The 5000 ns left below a millisecond show as a trailing plus sign, not as a further
		// unit.
		assertEquals("1h2min3s4ms+", Chronometer.formatDuration(d));
		assertEquals("500\u00b5s", Chronometer.formatDuration(Duration.ofNanos(500_000)));
		// A zero duration formats as the empty string.
		assertEquals("", Chronometer.formatDuration(Duration.ZERO));
	}
}
