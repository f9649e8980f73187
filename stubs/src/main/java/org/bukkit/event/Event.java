package org.bukkit.event;

/**
 * Stand-in for Bukkit's Event: what the server hands to the listeners' @EventHandler methods.
 */
public abstract class Event {
}
