package me.clip.placeholderapi.expansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import standin.PlaceholderAPIStandIn;

/**
 * Stand-in for PlaceholderAPI's PlaceholderExpansion: answers %identifier_params% placeholders
 * once registered with the PlaceholderAPI plug-in.
 */
public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /**
     * Returns the value, or null for a placeholder this expansion does not know.
     */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /**
     * Returns false when PlaceholderAPI is absent or the identifier is taken.
     */
    public boolean register() {
        Object placeholderAPI = Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        return placeholderAPI instanceof PlaceholderAPIStandIn && ((PlaceholderAPIStandIn) placeholderAPI).register(this);
    }
}
