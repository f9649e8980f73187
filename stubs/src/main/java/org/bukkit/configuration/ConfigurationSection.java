package org.bukkit.configuration;

import java.util.Set;

/**
 * Stand-in for Bukkit's ConfigurationSection: the members the plug-in calls on a section.
 */
public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    String getString(String path);
}
