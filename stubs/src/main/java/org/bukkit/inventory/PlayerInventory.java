package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's PlayerInventory: 36 storage slots (0-8 the hotbar), and the off hand at 40.
 */
public interface PlayerInventory extends Inventory {

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    ItemStack getItemInOffHand();

    void setItemInOffHand(ItemStack item);
}
