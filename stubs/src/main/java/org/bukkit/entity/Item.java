package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for Bukkit's Item entity: an item stack lying in the world.
 */
public interface Item {

    ItemStack getItemStack();
}
