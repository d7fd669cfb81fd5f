// Stand-in for Bukkit's BukkitScheduler: tasks run on the server's main thread, which ticks 20 times a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private static class Task {
		Plugin plugin;
		Runnable runnable;
		long nextTick;
		long period;
	}

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;
	private int lastId;

	/** Runs the task after delay ticks, then every period ticks; a delay of 0 means the next tick. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.nextTick = currentTick + Math.max(1, delay);
		task.period = period;
		tasks.add(task);
		return ++lastId;
	}

	public int runTaskLater(Plugin plugin, Runnable runnable, long delay) {
		return scheduleSyncRepeatingTask(plugin, runnable, delay, -1);
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	/** One tick of the main thread: runs the tasks that are due. A task that throws is reported. */
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.nextTick != currentTick || !tasks.contains(task)) {
				continue;
			}
			if (task.period > 0) {
				task.nextTick += task.period;
			} else {
				tasks.remove(task);
			}
			try {
				task.runnable.run();
			} catch (Throwable e) {
				System.out.println("Task of " + task.plugin.getName() + " generated an exception");
				e.printStackTrace();
			}
		}
	}
}
