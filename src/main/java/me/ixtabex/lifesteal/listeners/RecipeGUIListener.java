package me.ixtabex.lifesteal.listeners;

import java.util.Arrays;
import java.util.List;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RecipeGUIListener implements Listener {

    private final HeartHarvester plugin;

    public RecipeGUIListener(HeartHarvester plugin) {
        this.plugin = plugin;
    }

    // Method to display the heart recipe in a chest GUI
    public void displayHeartRecipeGUI(Player player) {
        // This title string is matched exactly in onInventoryClick, so both must change together.
        String title = ChatColor.translateAlternateColorCodes('&', "&cHeart Recipe");  // Use color for the title
        // The holder is null, so the click listener can only recognise this view by its title.
        Inventory recipeGUI = Bukkit.createInventory(null, 27, title); // 9x3 inventory

        // Recipe items read from the config
        Material[] heartMaterials = getHeartRecipeMaterials();


        // Fill inventory with the materials used in the recipe
        fillInventoryWithRecipe(recipeGUI, heartMaterials);
        // Slot 13 is the centre of the 3x3 grid, so this runs after the fill and replaces the
        // middle ingredient with the result item.
        recipeGUI.setItem(13, getCustomHeartItem());

        // Open the inventory for the player
        player.openInventory(recipeGUI);
    }
    private ItemStack getCustomHeartItem() {
        ItemStack heartItem = new ItemStack(Material.FERMENTED_SPIDER_EYE);

        ItemMeta meta = heartItem.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cCustom Heart"));
            meta.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', "&7This is the custom heart")));

            // Apply the meta to the item
            heartItem.setItemMeta(meta);
        }

        return heartItem;
    }
    private ItemStack getCustomReviveItem() {
        ItemStack reviveItem = new ItemStack(Material.BEACON);

        ItemMeta meta = reviveItem.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&aRevive Beacon"));
            meta.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', "&7Use this beacon to revive a player.")));

            // Apply the meta to the item
            reviveItem.setItemMeta(meta);
        }

        return reviveItem;
    }
    // Method to display the revive recipe in a chest GUI
    public void displayReviveRecipeGUI(Player player) {
        String title = ChatColor.translateAlternateColorCodes('&', "&aRevive Recipe");  // Use green color
        Inventory recipeGUI = Bukkit.createInventory(null, 27, title); // 9x3 inventory

        // Recipe items for revive recipe, read from the config
        Material[] reviveMaterials = getReviveRecipeMaterials();

        // Fill inventory with the materials used in the recipe
        fillInventoryWithRecipe(recipeGUI, reviveMaterials);

        // Runs after the fill so the result item replaces the centre ingredient in slot 13.
        recipeGUI.setItem(13, getCustomReviveItem());

        // Open the inventory for the player
        player.openInventory(recipeGUI);
    }

    // Utility method to fill the inventory with recipe items
    private void fillInventoryWithRecipe(Inventory inventory, Material... recipeItems) {
        // These are columns 3 to 5 of each 9-wide row, a grid centred in the chest. Material index
        // i goes to grid cell i, read row by row.
        int[] craftingSlots = {3, 4, 5, 12, 13, 14, 21, 22, 23};  // Custom slots for recipe
        for (int i = 0; i < recipeItems.length; i++) {
            ItemStack itemStack = new ItemStack(recipeItems[i]);
            ItemMeta meta = itemStack.getItemMeta();
            if (meta != null) {
                meta.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', "&7Part of the recipe")));  // Add lore for context
                itemStack.setItemMeta(meta);
            }
            // Array entries past the ninth have no slot here; the config reader fills at most one
            // entry per shape character.
            inventory.setItem(craftingSlots[i], itemStack); // Place the item in the defined slots
        }
    }

    // Method to generate recipe materials based on config settings
    private Material[] getRecipeMaterials(String recipeKey) {
        // Each shape row is a string whose characters are keys into the ingredients section. For
        // example, rows "ABA", "BCB" and "ABA" give nine materials in reading order.
        List<String> shape = plugin.getConfig().getStringList(recipeKey + ".shape");
        ConfigurationSection ingredients = plugin.getConfig().getConfigurationSection(recipeKey + ".ingredients");

        // Cells left unset stay AIR when the shape has fewer than nine characters in total.
        Material[] materials = new Material[9];  // Crafting grid has 9 slots
        Arrays.fill(materials, Material.AIR);
        int index = 0;

        for (String row : shape) {
            for (char key : row.toCharArray()) {
                String materialName = ingredients.getString(String.valueOf(key));
                // matchMaterial accepts names such as "diamond" or "DIAMOND". A name it does not
                // recognise, or a character with no ingredient such as a space, becomes AIR
                // rather than stopping the grid.
                Material material = materialName == null ? null : Material.matchMaterial(materialName);
                materials[index++] = (material != null) ? material : Material.AIR; // Default to AIR if material is null
            }
        }

        return materials;
    }

   public Material[] getHeartRecipeMaterials() {
        return getRecipeMaterials("heartRecipe.recipe");
    }

   public Material[] getReviveRecipeMaterials() {
        return getRecipeMaterials("reviveRecipe.recipe");
    }


    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getWhoClicked() instanceof Player) {
            Player player = (Player) event.getWhoClicked();
            String heartRecipeTitle = ChatColor.translateAlternateColorCodes('&', "&cHeart Recipe");
            String reviveRecipeTitle = ChatColor.translateAlternateColorCodes('&', "&aRevive Recipe");

            // Views are identified only by title, so any other inventory with the same coloured
            // title is also locked.
            if (event.getView().getTitle().equals(heartRecipeTitle) || event.getView().getTitle().equals(reviveRecipeTitle)) {
                event.setCancelled(true);  // Cancel any item interactions in the recipe view
                // Resends the player's inventory so the client does not keep showing an item it
                // appeared to pick up.
                player.updateInventory();  // Update the player's inventory to ensure no items are taken
            }
        }
    }
}
