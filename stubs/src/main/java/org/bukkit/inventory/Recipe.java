package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's Recipe: something crafted into a result.
 */
public interface Recipe {

    ItemStack getResult();
}
