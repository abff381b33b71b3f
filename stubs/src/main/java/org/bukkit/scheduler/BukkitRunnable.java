// Stand-in for the game server's API (org.bukkit.scheduler.BukkitRunnable): a task that can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	/**
	 * Unscheduled, cancel does nothing and isCancelled gives false in this stub; Bukkit throws
	 * IllegalStateException for both.
	 */
	public synchronized void cancel() {
		if (task != null) {
			task.cancel();
		}
	}

	public synchronized boolean isCancelled() {
		return task != null && task.isCancelled();
	}

	private BukkitTask keep(BukkitTask t) {
		if (task != null) {
			throw new IllegalStateException("Already scheduled as " + task.getTaskId());
		}
		return task = t;
	}

	public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
		return keep(Bukkit.getScheduler().runTaskLater(plugin, this, delay));
	}

	public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		return keep(Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period));
	}
}
