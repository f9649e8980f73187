package org.bukkit.attribute;

/**
 * Stand-in for Bukkit's Attribute: only the max-health attribute that the plug-in reads and sets.
 */
public enum Attribute {
    GENERIC_MAX_HEALTH
}
