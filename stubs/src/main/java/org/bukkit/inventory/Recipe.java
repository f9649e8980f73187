package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's Recipe: what the server is handed to craft.
 */
public interface Recipe {
}
