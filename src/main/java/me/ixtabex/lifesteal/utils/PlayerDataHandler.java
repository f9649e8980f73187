/*
 * Keeps each player's base max health across sessions in one YAML file, keyed by the player's UUID
 * string. The constructor loads the file into dataConfig once. Each quit writes into that
 * in-memory copy and saves the whole file. Each join reads from the same copy, so a value saved on
 * quit is there on the next join without reloading. A player with no saved value keeps the base
 * health the server gives them.
 */
package me.ixtabex.lifesteal.utils;

import java.io.File;
import java.io.IOException;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Keeps each player's base max health in a YAML file under their UUID: written when they quit,
 * applied when they join and the file holds a value for them.
 */
public class PlayerDataHandler implements Listener {

    private final HeartHarvester plugin;
    private final File dataFile;
    private final FileConfiguration dataConfig;

    public PlayerDataHandler(HeartHarvester plugin, File dataFile) {
        this.plugin = plugin;
        this.dataFile = dataFile;
        this.dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String path = player.getUniqueId().toString();
        // contains is checked first because getDouble gives 0 for a missing path, which would set
        // the new player's max health to 0.
        if (dataConfig.contains(path)) {
            player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(dataConfig.getDouble(path));
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        dataConfig.set(player.getUniqueId().toString(), player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
        try {
            // If this save fails, the value stays in dataConfig and is written on the next
            // successful save, since each save rewrites the whole file.
            dataConfig.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save player data to " + dataFile.getName());
        }
    }
}
