package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's OfflinePlayer: a player known by UUID, online or not.
 */
public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();

    boolean isOnline();

    boolean hasPlayedBefore();

    Player getPlayer();
}
