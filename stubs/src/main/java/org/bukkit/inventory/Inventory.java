package org.bukkit.inventory;

import java.util.HashMap;

/**
 * Stand-in for Bukkit's Inventory: numbered slots that stack and remove items.
 */
public interface Inventory {

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /**
     * Fills similar stacks first, then empty slots; returns what did not fit, by argument index.
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /**
     * Takes each item's amount from similar stacks; returns what was not found, by argument index.
     */
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    void clear();
}
