package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for Bukkit's SkullMeta: a head's meta with the player it shows.
 */
public interface SkullMeta extends ItemMeta {

    OfflinePlayer getOwningPlayer();

    boolean setOwningPlayer(OfflinePlayer owner);
}
