/*
 * Checks that requestStop ends a StoppableThread in three cases: a run loop waiting on the
 * thread's own monitor, a busy loop that only polls isStopRequested, and a waiting loop while a
 * second thread is blocked in join on the same thread object. Each case passes only if the thread
 * is no longer alive after a join bounded to 5 seconds.
 */
package com.belmerix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

class StoppableThreadTest {

	@Test
	void requestStopWakesAndEndsWaitingThread() throws InterruptedException {
		StoppableThread thread = new StoppableThread() {
			@Override
			public synchronized void run() {
				while (!isStopRequested()) {
					try {
						// The 60-second wait outlasts the 5-second join below, so the thread ends
						// in time only if requestStop notifies the monitor.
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

	@Test
	void requestStopEndsBusyLoop() throws InterruptedException {
		StoppableThread thread = new StoppableThread() {
			@Override
			public void run() {
				// The empty body only rereads the flag, so the loop ends only once the stop
				// request becomes visible to this thread.
				while (!isStopRequested()) {
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
		Thread.sleep(500);
		thread.requestStop();
		thread.join(5_000);
		assertFalse(thread.isAlive());
	}

	@Test
	void requestStopWakesWorkerWhileAnotherThreadJoins() throws InterruptedException {
		CountDownLatch joining = new CountDownLatch(1);
		StoppableThread thread = new StoppableThread() {
			@Override
			public void run() {
				try {
					joining.await();
					synchronized (this) {
						while (!isStopRequested()) {
							wait(60_000);
						}
					}
				} catch (InterruptedException e) {
				}
			}
		};
		thread.setDaemon(true);
		Thread joiner = new Thread(() -> {
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		});
		joiner.setDaemon(true);
		thread.start();
		joiner.start();
		// The joiner waits on the thread first, then the worker
		while (joiner.getState() != Thread.State.WAITING) {
			Thread.sleep(1);
		}
		joining.countDown();
		// The worker is then inside wait(60_000) on the monitor that join also waits on, and
		// requestStop must still wake it.
		while (thread.getState() != Thread.State.TIMED_WAITING) {
			Thread.sleep(1);
		}
		thread.requestStop();
		thread.join(5_000);
		assertFalse(thread.isAlive());
	}
}
