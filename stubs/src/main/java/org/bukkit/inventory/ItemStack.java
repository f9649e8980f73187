package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInMeta;

/**
 * Stand-in for Bukkit's ItemStack: a material, an amount and a copy of its meta.
 */
public class ItemStack implements Cloneable {

    /**
     * Without equals, stacks are equal only as one object; Bukkit's equals compares amount and
     * similarity.
     */
    private Material type;
    private int amount;
    private StandInMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    /**
     * Throws IllegalArgumentException for a null material, as Bukkit does.
     */
    public ItemStack(Material type, int amount) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Returns a copy, or null for air.
     */
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta == null ? new StandInMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : ((StandInMeta) itemMeta).clone();
        return true;
    }

    /**
     * The same material and meta, whatever the amounts.
     */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(getItemMeta(), other.getItemMeta());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }
}
