/*
 * Refuses a banned player before they join. On the asynchronous pre-login event it asks the revive
 * manager whether the UUID is banned. If so, it disallows the login with the kick message, filled
 * in with the remaining ban time.
 */
package me.ixtabex.lifesteal.listeners;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

public class PlayerLoginListener implements Listener {

    private final HeartHarvester plugin;

    public PlayerLoginListener(HeartHarvester plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent event) {
        UUID playerUuid = event.getUniqueId();

        // Check if the player is banned
        if (plugin.getReviveManager().isBanned(playerUuid)) {
            // The remaining time is requested only once isBanned has returned true.
            long remainingBanMillis = plugin.getReviveManager().getRemainingBanTime(playerUuid);
            String formattedRemainingBanTime = formatMillisToDHMS(remainingBanMillis);

            // Load the kick message from the messages config and replace placeholder
            String kickMessageTemplate = plugin.getMessagesConfig().getString("kick_message", "You have died and have no hearts left. Get revived to join back, or buy another life @ shop.example. Time left: {time_left}");
            String kickMessageWithoutColor = kickMessageTemplate.replace("{time_left}", formattedRemainingBanTime);
            String kickMessage = ChatColor.translateAlternateColorCodes('&', kickMessageWithoutColor);

            event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, kickMessage);
        }
    }

    /**
     * Unlike the death listener's formatter, this stops at minutes and drops seconds. For example,
     * 3725000 ms gives "0d 1h 2m".
     */
    private String formatMillisToDHMS(long millis) {
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        millis -= TimeUnit.DAYS.toMillis(days);

        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hours);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);

        return String.format("%dd %dh %dm", days, hours, minutes);
    }
}
