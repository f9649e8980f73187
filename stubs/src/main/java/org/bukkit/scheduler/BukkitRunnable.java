package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's BukkitRunnable: a task that schedules itself.
 */
public abstract class BukkitRunnable implements Runnable {

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        // No check for a second schedule; Bukkit's throws if already scheduled.
        return Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
    }
}
