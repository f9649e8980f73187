package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's EquipmentSlot: the two hands that an interact event can come from.
 */
public enum EquipmentSlot {
    /**
     * Only the hands; Bukkit also lists armour slots.
     */
    HAND, OFF_HAND
}
