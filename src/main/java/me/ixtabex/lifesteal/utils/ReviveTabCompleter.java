/*
 * Suggests completions for the first argument of a command from the revive-banned players held by
 * ReviveManager, matching each stored name case-insensitively against what has been typed. Bans
 * are listed without an expiry check, so an expired entry still appears until something removes
 * it.
 */
package me.ixtabex.lifesteal.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ReviveTabCompleter implements TabCompleter {
    private final HeartHarvester plugin;

    public ReviveTabCompleter(HeartHarvester plugin) {
        this.plugin = plugin;
    }


    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> bannedPlayerNames = new ArrayList<>();

        // Console senders and any argument position after the first get an empty list.
        if (sender instanceof Player && args.length == 1) {
            // For example typing "ste" matches a stored name of "Steve" and suggests it with its
            // original capitals.
            String partialName = args[0].toLowerCase();

            // Iterate over the set of banned UUIDs
            for (UUID bannedPlayerUUID : plugin.getReviveManager().getBannedPlayers()) {
                // Fetch player by UUID
                OfflinePlayer bannedPlayer = Bukkit.getOfflinePlayer(bannedPlayerUUID);

                // Ensure the player exists and has joined before
                if (bannedPlayer != null && bannedPlayer.hasPlayedBefore()) {
                    // Players who never joined this server are skipped, and a name can still be
                    // null when the server has none recorded.
                    String playerName = bannedPlayer.getName();
                    // Check if the player name starts with the input
                    if (playerName != null && playerName.toLowerCase().startsWith(partialName)) {
                        bannedPlayerNames.add(playerName);
                    }
                }
            }
        }

        return bannedPlayerNames;
    }
}
