package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Stand-in for Bukkit's RecipeChoice: what a recipe cell accepts, printed as the material or the
 * exact item's name.
 */
public interface RecipeChoice {

    /**
     * Any item of a material.
     */
    class MaterialChoice implements RecipeChoice {

        private final Material material;

        public MaterialChoice(Material material) {
            this.material = material;
        }

        @Override
        public String toString() {
            return material.name();
        }
    }

    /**
     * Only an item similar to the given one: the same material, name and lore.
     */
    class ExactChoice implements RecipeChoice {

        private final ItemStack item;

        public ExactChoice(ItemStack item) {
            this.item = item.clone();
        }

        @Override
        public String toString() {
            return "exact \"" + item.getItemMeta().getDisplayName() + "\"";
        }
    }
}
