package com.belmerix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StoppableThreadTest {

	@Test
	void requestStopWakesAndEndsWaitingThread() throws InterruptedException {
		StoppableThread thread = new StoppableThread() {
			@Override
			public synchronized void run() {
				while (!isStopRequested()) {
					try {
						wait(60_000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		thread.start();
		assertFalse(thread.isStopRequested());
		thread.requestStop();
		thread.join(5_000);
		assertFalse(thread.isAlive());
		assertTrue(thread.isStopRequested());
	}
}
