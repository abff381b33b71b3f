// Stand-in for the game server's scheduler (org.bukkit.scheduler.BukkitScheduler): tasks run on ticks, and time
// moves only when the console or a test calls tick(), so every run repeats. Asynchronous tasks run on ticks too.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int nextId = 1;
	private long currentTick;

	final class Task implements BukkitTask {
		final int id;
		final Plugin owner;
		final Runnable runnable;
		final long period;
		long nextRun;
		boolean cancelled;

		Task(Plugin owner, Runnable runnable, long delay, long period) {
			this.id = nextId++;
			this.owner = owner;
			this.runnable = runnable;
			this.period = period;
			this.nextRun = currentTick + Math.max(delay, 0);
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
			cancelTask(id);
		}
	}

	private Task add(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(plugin, runnable, delay, period);
		tasks.put(task.id, task);
		return task;
	}

	private final List<java.util.function.BooleanSupplier> serverTasks = new ArrayList<>();

	/** The server's own work on each tick (an arrow flying), before the plug-ins' tasks, until it answers false. */
	public void runServerTask(java.util.function.BooleanSupplier task) {
		serverTasks.add(task);
	}

	/** Moves time on by the given number of ticks, running every task that falls due. */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			currentTick++;
			serverTasks.removeIf(t -> !t.getAsBoolean());
			for (Task task : new ArrayList<>(tasks.values())) {
				if (task.cancelled || task.nextRun > currentTick || !task.owner.isEnabled()) {
					continue;
				}
				if (task.period < 0) {
					tasks.remove(task.id);
				} else {
					task.nextRun = currentTick + Math.max(task.period, 1);
				}
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					task.owner.getLogger().severe("Task #" + task.id + " for " + task.owner.getName() + " generated an exception: " + e);
					e.printStackTrace();
				}
			}
		}
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, -1).id;
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, period).id;
	}

	public void cancelTask(int taskId) {
		Task task = tasks.remove(taskId);
		if (task != null) {
			task.cancelled = true;
		}
	}

	public void cancelTasks(Plugin plugin) {
		for (Task task : new ArrayList<>(tasks.values())) {
			if (task.owner == plugin) {
				cancelTask(task.id);
			}
		}
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return add(plugin, task, 0, -1);
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, -1);
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, period);
	}

	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		return runTask(plugin, task);
	}
}
