/*
 * Keeps timed revive bans as a map from player UUID to an absolute expiry time in epoch
 * milliseconds, mirrored to banned_players.yml in the plugin's data folder. The constructor
 * creates or loads that file and then reads its "banned" section into the map; every ban or unban
 * rewrites the whole section and saves the file. Expiry is checked lazily, so an expired entry is
 * only dropped when isBanned or getRemainingBanTime is called for it. A separate recently-revived
 * set and the configured default hearts (20 when unset) are held in memory alone.
 */
package me.ixtabex.lifesteal.utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ReviveManager {

    private  final HeartHarvester plugin;
    private  int defaultHearts;
    private PlayerDataHandler playerDataHandler;
    private File bannedPlayersFile;
    private FileConfiguration bannedPlayersConfig;

    private final Map<UUID, Long> bannedPlayers = new HashMap<>();
    /**
     * Unlike the bans, this set is never written to disk and starts empty after each restart.
     */
    private final Set<UUID> recentlyRevived = new HashSet<>();


    public ReviveManager(HeartHarvester plugin, PlayerDataHandler playerDataHandler) {
        this.plugin = plugin;
        defaultHearts = plugin.getConfig().getInt("defaultHearts", 20);
        this.playerDataHandler = playerDataHandler;
        // The file and its configuration must exist before loadBannedPlayers reads from
        // bannedPlayersConfig, so this order matters.
        createBannedPlayersFile(plugin);
        loadBannedPlayers();
    }

    public void banPlayer(UUID playerUuid, long duration) {
        // Calculate the expiration time based on the duration (in milliseconds)
        long expirationTime = System.currentTimeMillis() + duration;
        bannedPlayers.put(playerUuid, expirationTime);

        // Save the updated list to the YAML file
        saveBannedPlayers();
    }private void saveBannedPlayers() {
        // Clear existing banned players data before saving
        bannedPlayersConfig.set("banned", null);

        // Save each banned player with their expiration time
        for (Map.Entry<UUID, Long> entry : bannedPlayers.entrySet()) {
            UUID playerUuid = entry.getKey();
            long expirationTime = entry.getValue();
            // Keys are written as UUID strings so loadBannedPlayers can parse them back with
            // UUID.fromString.
            bannedPlayersConfig.set("banned." + playerUuid.toString(), expirationTime);
        }

        // If saving fails the map keeps the change but the file keeps its old contents, so the
        // difference is lost on restart.
        try {
            bannedPlayersConfig.save(bannedPlayersFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save banned players to banned_players.yml");
            e.printStackTrace();
        }
    }

    // Remove a player from the banned list
    public void unbanPlayer(UUID playerUuid) {
        // Removing a UUID that was not banned still rewrites the file.
        bannedPlayers.remove(playerUuid);
        saveBannedPlayers();

    }

    // Check if a player is banned, and whether the ban has expired
    public boolean isBanned(UUID playerUuid) {
        Long endTime = bannedPlayers.get(playerUuid);
        if (endTime == null) return false;

        // Check if the ban has expired
        if (System.currentTimeMillis() > endTime) {
            // The comparison is strict, so at exactly the expiry millisecond the player still
            // counts as banned; past it, this call removes the entry and saves the file as a side
            // effect.
            unbanPlayer(playerUuid);  // Auto-unban if expired
            return false;
        }
        return true;

    }

    // Get all currently banned players
    public Set<UUID> getBannedPlayers() {

        // This is the map's live key view, so later bans and unbans show through it and removing
        // from it removes the ban from memory without saving.
        return bannedPlayers.keySet();

    }



    // Utility method to get default hearts value
    public int getDefaultHearts() {
        return defaultHearts;
    }
    private void createBannedPlayersFile(HeartHarvester plugin) {
        bannedPlayersFile = new File(plugin.getDataFolder(), "banned_players.yml");
        if (!bannedPlayersFile.exists()) {
            try {
                bannedPlayersFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Could not create banned_players.yml file.");
                e.printStackTrace();
            }
        }
        bannedPlayersConfig = YamlConfiguration.loadConfiguration(bannedPlayersFile);
    }
    private void loadBannedPlayers() {
        if (bannedPlayersConfig.isConfigurationSection("banned")) {
            for (String uuidString : bannedPlayersConfig.getConfigurationSection("banned").getKeys(false)) {
                long expirationTime = bannedPlayersConfig.getLong("banned." + uuidString);
                // A key that is not a valid UUID makes UUID.fromString throw, which stops the
                // constructor.
                bannedPlayers.put(UUID.fromString(uuidString), expirationTime);
            }
        }
    }
    public long getRemainingBanTime(UUID playerUuid) {
        // Calling isBanned first means an expired ban is cleared here and reported as 0 rather
        // than a negative time.
        if (!isBanned(playerUuid)) {
            return 0L;
        }
        long currentTime = System.currentTimeMillis();
        long expirationTime = bannedPlayers.get(playerUuid);
        return Math.max(expirationTime - currentTime, 0L);
    }
    public boolean isRecentlyRevived(UUID playerUUID) {
        return recentlyRevived.contains(playerUUID);
    }

    public void setRecentlyRevived(UUID playerUUID, boolean recentlyRevived) {
        // Adding an already present UUID or removing an absent one leaves the set unchanged.
        if (recentlyRevived) {
            this.recentlyRevived.add(playerUUID);
        } else {
            this.recentlyRevived.remove(playerUUID);
        }
    }


}
