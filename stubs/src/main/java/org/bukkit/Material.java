package org.bukkit;

import java.util.Locale;

/**
 * Stand-in for Bukkit's Material: the items that the plug-in and its config name, and a few
 * common ones for recipes.
 */
public enum Material {
    AIR, ARROW, BEACON, DIAMOND, DIAMOND_BLOCK, EMERALD_BLOCK, FERMENTED_SPIDER_EYE, GOLD_BLOCK,
    GOLDEN_APPLE, IRON_BLOCK, NETHERITE_INGOT, NETHER_STAR, PLAYER_HEAD, TOTEM_OF_UNDYING;

    /**
     * Matches a name such as "diamond block", "DIAMOND_BLOCK" or "minecraft:diamond_block";
     * returns null for an unknown one.
     */
    public static Material matchMaterial(String name) {
        String filtered = name.toUpperCase(Locale.ENGLISH).replaceFirst("^MINECRAFT:", "")
                .replaceAll("\\s+", "_").replaceAll("\\W", "");
        for (Material material : values()) {
            if (material.name().equals(filtered)) {
                return material;
            }
        }
        return null;
    }

    /**
     * Whether the item is a block that a right click on a block places.
     */
    public boolean isBlock() {
        // AIR gives false here; Bukkit counts AIR as a block.
        return this == BEACON || this == PLAYER_HEAD || name().endsWith("_BLOCK");
    }
}
