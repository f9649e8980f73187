package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

/**
 * Stand-in for Bukkit's Player: the members the plug-in calls on an online player.
 */
public interface Player extends HumanEntity, OfflinePlayer {

    AttributeInstance getAttribute(Attribute attribute);

    double getHealth();

    /**
     * Throws IllegalArgumentException for a value below 0 or above the max health, as Bukkit does.
     */
    void setHealth(double health);

    void setAbsorptionAmount(double amount);

    Player getKiller();

    World getWorld();

    Location getLocation();

    void kickPlayer(String message);

    void updateInventory();
}
