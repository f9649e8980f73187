package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's BukkitScheduler: tasks run on the server's ticks.
 */
public interface BukkitScheduler {

    /**
     * Runs the task once, on the next tick.
     */
    BukkitTask runTask(Plugin plugin, Runnable task);

    /**
     * Runs the task after delay ticks (at least one), then every period ticks (at least one).
     */
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
