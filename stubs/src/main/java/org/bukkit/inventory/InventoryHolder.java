package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's InventoryHolder: who owns an inventory (the plug-in passes none).
 */
public interface InventoryHolder {
}
