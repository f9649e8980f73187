package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's InventoryView: the window a player has open, known by its title.
 */
public interface InventoryView {

    String getTitle();
}
