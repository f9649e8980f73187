package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for Bukkit's World: only dropping an item, which lies there until a player picks it up.
 */
public interface World {

    Item dropItemNaturally(Location location, ItemStack item);
}
