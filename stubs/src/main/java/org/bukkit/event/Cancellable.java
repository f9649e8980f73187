package org.bukkit.event;

/**
 * Stand-in for Bukkit's Cancellable: an event whose outcome the server skips when cancelled.
 */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
