// Stand-in for the Minecraft server, written for this project: the scheduler, running tasks when the server's ticks advance.
package org.bukkit.standin;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
	private final PriorityQueue<Task> queue = new PriorityQueue<>(Comparator.comparingLong((Task t) -> t.tick).thenComparingInt(t -> t.id));
	private long currentTick;
	private int lastId;

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return runTaskLater(plugin, task, 0);
	}

	@Override
	public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		// A delay of 0 or less waits for the next tick, as Bukkit's runTask does; tasks due on the
		// same tick run in scheduling order by id.
		Task scheduled = new Task(++lastId, currentTick + Math.max(1, delay), task);
		queue.add(scheduled);
		return scheduled;
	}

	/** Advances the clock by ticks, running each task when its tick comes. */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			long now;
			synchronized (this) {
				now = ++currentTick;
			}
			Task task;
			while ((task = next(now)) != null) {
				if (!task.cancelled) {
					task.runnable.run();
				}
			}
		}
	}

	private synchronized Task next(long now) {
		return queue.isEmpty() || queue.peek().tick > now ? null : queue.poll();
	}

	private static final class Task implements BukkitTask {
		private final int id;
		private final long tick;
		private final Runnable runnable;
		private volatile boolean cancelled;

		private Task(int id, long tick, Runnable runnable) {
			this.id = id;
			this.tick = tick;
			this.runnable = runnable;
		}

		@Override
		public int getTaskId() {
			return id;
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}
	}
}
