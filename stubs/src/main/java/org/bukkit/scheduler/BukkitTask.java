package org.bukkit.scheduler;

/**
 * Stand-in for Bukkit's BukkitTask: a task the scheduler holds.
 */
public interface BukkitTask {
}
