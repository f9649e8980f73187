/*
 * Provides a PlaceholderAPI expansion under the "maxhealth" identifier whose one recognised
 * placeholder, base_value, reports the player's base max-health attribute converted to hearts.
 */
package me.ixtabex.lifesteal.utils;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;

public class MaxHealthExpansion extends PlaceholderExpansion {

    @Override
    public String getIdentifier() {
        return "maxhealth";
    }

    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        // A request without a player yields empty text instead of a value.
        if (player == null) {
            return "";
        }

        if ("base_value".equals(identifier)) {
            // Halving turns health points into hearts, for example a base of 20.0 gives 10 printed
            // as "10", while 21.0 gives 10.5 printed as "10.5".
            double maxHearts = player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() / 2;

            // Check if the hearts are a whole number
            if (maxHearts % 1 == 0) {
                return String.format("%.0f", maxHearts); // Display as a whole number
            } else {
                return String.valueOf(maxHearts); // Display as is
            }
        }

        return null; // Placeholder is unknown
    }
}
