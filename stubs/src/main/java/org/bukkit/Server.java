package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for Bukkit's Server: the members a plug-in reaches through getServer().
 */
public interface Server {

    PluginManager getPluginManager();

    PluginCommand getPluginCommand(String name);

    boolean addRecipe(Recipe recipe);
}
