package org.bukkit.event.block;

/**
 * Stand-in for Bukkit's Action: the clicks that the plug-in checks, and the left click in the air.
 */
public enum Action {
    LEFT_CLICK_AIR, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
