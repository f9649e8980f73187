/*
 * Sets up the lifesteal plugin when the server enables it. It loads config.yml, messages.yml and
 * banned_players.yml, then builds the custom heart and revive beacon items from config. It creates
 * the shared player data handler and revive manager, hands the plugin to listeners and commands,
 * starts the absorption task and registers two shaped recipes. Other classes reach shared state
 * through this class's getters, including the static instance and the heart item. The steps in
 * onEnable must stay in order: configs load before any value is read, and the heart item exists
 * before its own recipe and before the beacon recipe that refers to it. reloadAllConfigs rereads
 * the three files but does not rebuild items, recipes or the values already given to constructors.
 */
package me.ixtabex.lifesteal;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ixtabex.lifesteal.commands.EliminateCommand;
import me.ixtabex.lifesteal.commands.HealthCheckCommand;
import me.ixtabex.lifesteal.commands.HeartGiveCommand;
import me.ixtabex.lifesteal.commands.HeartReloadCommand;
import me.ixtabex.lifesteal.commands.HeartSetCommand;
import me.ixtabex.lifesteal.commands.HeartWithdrawCommand;
import me.ixtabex.lifesteal.commands.RecipeCommand;
import me.ixtabex.lifesteal.commands.ReviveCommand;
import me.ixtabex.lifesteal.commands.ReviveGiveCommand;
import me.ixtabex.lifesteal.listeners.ChestGUIListener;
import me.ixtabex.lifesteal.listeners.PlayerDeathListener;
import me.ixtabex.lifesteal.listeners.PlayerHeartUseListener;
import me.ixtabex.lifesteal.listeners.PlayerLoginListener;
import me.ixtabex.lifesteal.listeners.RecipeGUIListener;
import me.ixtabex.lifesteal.listeners.ReviveBeaconListener;
import me.ixtabex.lifesteal.utils.AbsorptionManager;
import me.ixtabex.lifesteal.utils.MaxHealthExpansion;
import me.ixtabex.lifesteal.utils.PlayerDataHandler;
import me.ixtabex.lifesteal.utils.ReviveManager;
import me.ixtabex.lifesteal.utils.ReviveTabCompleter;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public final class HeartHarvester extends JavaPlugin {

    private PlayerDataHandler playerDataHandler;
    /**
     * Assigned at the start of onEnable, so getInstance returns null before the plugin is enabled.
     */
    private static HeartHarvester instance;
    private ReviveManager reviveManager;
    private FileConfiguration messagesConfig;
    private FileConfiguration bannedPlayersConfig;
    /**
     * Built once in onEnable. It is the result of the heart recipe and the exact match required by
     * the beacon recipe, so changing it after enable does not change either recipe.
     */
    private ItemStack heartItem;
    private RecipeGUIListener recipeGUIListener;

    public ItemStack getHeartItem() {
        return heartItem;
    }

    public RecipeGUIListener getRecipeGUIListener() {
        return recipeGUIListener;
    }

    /**
     * Captured once during enable. If CombatLogX is enabled later, this stays false until the next
     * enable.
     */
    private boolean combatLogXEnabled;

    @Override
    public void onEnable() {
        // Load instance.
        instance = this;

        // Load configurations
        loadConfig();
        loadMessages();
        loadBannedPlayers();

        // Fetch all values needed
        final int minHearts = getConfig().getInt("minHearts", 0);
        // These values are read once here and passed into constructors, so a later reload does not
        // change them for those listeners and commands. The defaults are 0 and 20 hearts.
        final int maxHearts = getConfig().getInt("maxHearts", 20);
        final String heartMaterial = getConfig().getString("customHeart.material");
        final String heartName = getConfig().getString("customHeart.displayName");
        final String heartLore = getConfig().getString("customHeart.lore");
        final String beaconMaterial = getConfig().getString("revive.material");
        final String reviveName = getConfig().getString("revive.displayName");
        final String reviveLore = getConfig().getString("revive.lore");

        // Create the custom heart item (default material: FERMENTED_SPIDER_EYE)
        Material heartItemMaterial = Material.matchMaterial(heartMaterial);
        // When the configured name matches no material, the heart falls back to fermented spider
        // eye.
        heartItem = new ItemStack(heartItemMaterial != null ? heartItemMaterial : Material.FERMENTED_SPIDER_EYE, 1);
        ItemMeta heartMeta = heartItem.getItemMeta();

        // Set the display name and lore for the custom heart
        heartMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', heartName));
        List<String> heartLoreList = new ArrayList<>();
        heartLoreList.add(ChatColor.translateAlternateColorCodes('&', heartLore));
        heartMeta.setLore(heartLoreList);
        heartItem.setItemMeta(heartMeta);

        // The handler stores data in playerdata.yml in the plugin's data folder. The same instance
        // goes to ReviveManager and is also registered as a listener.
        playerDataHandler = new PlayerDataHandler(this, new File(getDataFolder(), "playerdata.yml"));
        reviveManager = new ReviveManager(this, playerDataHandler);

        recipeGUIListener = new RecipeGUIListener(this);

        // Register event listeners (Lifesteal, GUI and so on)
        getServer().getPluginManager().registerEvents(playerDataHandler, this);
        // Listeners get the raw config strings for name and lore, not the finished heart item.
        getServer().getPluginManager().registerEvents(new PlayerDeathListener(this, minHearts, heartName, heartLore), this);
        getServer().getPluginManager().registerEvents(new PlayerHeartUseListener(maxHearts, heartName, heartLore, this), this);
        getServer().getPluginManager().registerEvents(new ChestGUIListener(this), this);
        getServer().getPluginManager().registerEvents(new ReviveBeaconListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerLoginListener(this), this);
        getServer().getPluginManager().registerEvents(recipeGUIListener, this);

        AbsorptionManager absorptionManager = new AbsorptionManager(this);
        // Runs first at tick 0, then every getUpdateInterval() ticks, for as long as the plugin
        // stays enabled.
        absorptionManager.runTaskTimer(this, 0, absorptionManager.getUpdateInterval());

        // Create the revive beacon item (default material: BEACON)
        Material reviveBeaconMaterial = Material.matchMaterial(beaconMaterial);
        // When the configured name matches no material, the beacon falls back to BEACON. This item
        // is local to onEnable and is reachable only as the beacon recipe's result.
        ItemStack reviveBeacon = new ItemStack(reviveBeaconMaterial != null ? reviveBeaconMaterial : Material.BEACON, 1);
        ItemMeta beaconMeta = reviveBeacon.getItemMeta();

        // Set the display name and lore for the revive beacon
        beaconMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', reviveName));
        List<String> beaconLoreList = new ArrayList<>();
        beaconLoreList.add(ChatColor.translateAlternateColorCodes('&', reviveLore));
        beaconMeta.setLore(beaconLoreList);
        reviveBeacon.setItemMeta(beaconMeta);

        // Checks if plugin PlaceholderAPI is present, if not it will warn in logger.
        if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            // The placeholder expansion is registered only when PlaceholderAPI is enabled. Without
            // it, the plugin logs a warning and continues.
            new MaxHealthExpansion().register();
        } else {
            getLogger().warning("PlaceholderAPI not found! Might cause issues");
        }

        // Register all commands
        getCommand("heartwithdraw").setExecutor(new HeartWithdrawCommand(minHearts, maxHearts, heartName, heartLore, this));
        getCommand("revive").setExecutor(new ReviveCommand(this));
        getCommand("revive").setTabCompleter(new ReviveTabCompleter(this));
        getCommand("heartgive").setExecutor(new HeartGiveCommand(heartName, heartLore, this));
        getCommand("eliminate").setExecutor(new EliminateCommand(this));
        getCommand("healthcheck").setExecutor(new HealthCheckCommand(this));
        getCommand("heartreload").setExecutor(new HeartReloadCommand(this));
        getCommand("recipe").setExecutor(new RecipeCommand(this));
        // RecipeCommand also serves as the tab completer. This is a second instance, so the
        // executor and completer share no fields.
        getCommand("recipe").setTabCompleter(new RecipeCommand(this));
        getCommand("revivegive").setExecutor(new ReviveGiveCommand(reviveName, reviveLore, this));
        getCommand("heartset").setExecutor(new HeartSetCommand(this));

        // Check if the CombatLogX plugin is enabled
        combatLogXEnabled = getServer().getPluginManager().isPluginEnabled("CombatLogX");

        // Load recipe shapes from config
        List<String> beaconShape = getConfig().getStringList("reviveRecipe.recipe.shape");
        List<String> heartShape = getConfig().getStringList("heartRecipe.recipe.shape");

        // MAKING HEART RECIPE!
        Map<Character, Material> heartIngredientsMap = new HashMap<>();
        ConfigurationSection heartIngredientsSection = getConfig().getConfigurationSection("heartRecipe.recipe.ingredients");

        // getKeys(false) yields only top-level keys, and only the first character of each key is
        // used, so a key "AB" maps to 'A'. An invalid material is logged and skipped, and its
        // character is left without an ingredient.
        for (String key : heartIngredientsSection.getKeys(false)) {
            char ingredientChar = key.charAt(0);
            String materialName = heartIngredientsSection.getString(key);

            // If the material is valid
            Material material = Material.matchMaterial(materialName);
            if (material != null) {
                heartIngredientsMap.put(ingredientChar, material);
            } else {
                getLogger().warning("Invalid material: " + materialName + " in the heart recipe configuration.");
            }
        }

        // Create Heart shaped recipe
        NamespacedKey heartKey = new NamespacedKey(this, "custom_heart");
        ShapedRecipe heartRecipe = new ShapedRecipe(heartKey, heartItem);
        // The shape must be set before any ingredient, because ShapedRecipe rejects a character
        // that does not appear in the shape.
        heartRecipe.shape(heartShape.toArray(new String[0]));

        // Set Heart Ingredients
        for (Map.Entry<Character, Material> entry : heartIngredientsMap.entrySet()) {
            heartRecipe.setIngredient(entry.getKey(), entry.getValue());
        }

        // Add heart recipe to server
        getServer().addRecipe(heartRecipe);

        // MAKING BEACON RECIPE!
        NamespacedKey beaconKey = new NamespacedKey(this, "revive_beacon");
        // The shape is set first for the same reason as the heart recipe: each ingredient
        // character must already appear in it.
        ShapedRecipe beaconRecipe = new ShapedRecipe(beaconKey, reviveBeacon);
        beaconRecipe.shape(beaconShape.toArray(new String[0]));

        // Create a map to store the ingredients
        Map<Character, Material> ingredientsMap = new HashMap<>();
        ConfigurationSection beaconIngredientsSection = getConfig().getConfigurationSection("reviveRecipe.recipe.ingredients");

        for (String key : beaconIngredientsSection.getKeys(false)) {
            char ingredientChar = key.charAt(0);
            String materialName = beaconIngredientsSection.getString(key);

            // CUSTOM_HEART requires the exact custom heart item
            if (materialName.equalsIgnoreCase("CUSTOM_HEART")) {
                // A CUSTOM_HEART entry, in any letter case, accepts only an item equal to the
                // heart item, including its name and lore. A plain item of the same material does
                // not match.
                beaconRecipe.setIngredient(ingredientChar, new RecipeChoice.ExactChoice(getHeartItem()));
            } else {
                // If the material is valid
                Material material = Material.matchMaterial(materialName);
                if (material != null) {
                    ingredientsMap.put(ingredientChar, material);
                    beaconRecipe.setIngredient(ingredientChar, material);
                } else {
                    getLogger().warning("Invalid material: " + materialName + " in the revive beacon recipe configuration.");
                }
            }
        }

        // Fermented spider eyes in the recipe require the exact custom heart item
        for (Map.Entry<Character, Material> entry : ingredientsMap.entrySet()) {
            char ingredientChar = entry.getKey();
            Material material = entry.getValue();
            if (material == Material.FERMENTED_SPIDER_EYE) {
                beaconRecipe.setIngredient(ingredientChar, new RecipeChoice.ExactChoice(getHeartItem()));
            } else {
                beaconRecipe.setIngredient(ingredientChar, material);
            }
        }

        // Add beacon recipe to server
        getServer().addRecipe(beaconRecipe);
    }

    @Override
    public void onDisable() {
    }

    public ReviveManager getReviveManager() {
        return reviveManager;
    }

    public boolean isCombatLogXEnabled() {
        return combatLogXEnabled;
    }

    public FileConfiguration getMessagesConfig() {
        return messagesConfig;
    }

    public FileConfiguration getBannedPlayersConfig() {
        return bannedPlayersConfig;
    }

    /**
     * reloadConfig rereads config.yml from disk. copyDefaults fills in keys missing from the file
     * using the bundled defaults, and saveConfig writes the merged result back so the new keys
     * appear in the file.
     */
    public void loadConfig() {
        reloadConfig();
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    // Retrieves the ban duration from the config in milliseconds
    public long getBanDuration() {
        // The config value is in minutes. For example, ban_duration 60 (also the default when the
        // key is missing) gives 60 × 60 × 1000 = 3,600,000 ms.
        return getConfig().getLong("ban_duration", 60) * 60 * 1000;
    }

    public static HeartHarvester getInstance() {
        return instance;
    }

    public void loadMessages() {
        File messagesFile = new File(getDataFolder(), "messages.yml");

        if (!messagesFile.exists()) {
            // The bundled default is copied only when no file exists, so edits made on disk are
            // kept.
            saveResource("messages.yml", false);
        }
        messagesConfig = YamlConfiguration.loadConfiguration(messagesFile);
    }

    public void loadBannedPlayers() {
        File bannedFile = new File(getDataFolder(), "banned_players.yml");

        if (!bannedFile.exists()) {
            // As with messages.yml, the bundled copy is written only on first run.
            saveResource("banned_players.yml", false);
        }
        bannedPlayersConfig = YamlConfiguration.loadConfiguration(bannedFile);
    }


    /**
     * Rereads the three files in place. Items, recipes and constructor arguments built in onEnable
     * keep their values.
     */
    public void reloadAllConfigs() {
        loadConfig();
        loadMessages();
        loadBannedPlayers();
    }
}
