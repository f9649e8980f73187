/*
 * Handles /revive <player>. After a permission and argument check, it lifts the revive ban on a
 * player who is offline and currently banned. It then marks them as recently revived so their
 * hearts can be reset when they next join. Messages come from the messages config with fallback
 * defaults, and '&' colour codes are translated before sending. A player who is online, or who is
 * not banned, is refused with a message and nothing changes.
 */
package me.ixtabex.lifesteal.commands;

import java.util.UUID;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReviveCommand implements CommandExecutor {

    private final HeartHarvester plugin;
    /**
     * Max health given to a revived player. It is fixed when the command is built, so a later
     * change to the default hearts only takes effect for a new instance.
     */
    private final int defaultHealth;

    public ReviveCommand(HeartHarvester plugin) {
        this.plugin = plugin;
        this.defaultHealth = plugin.getReviveManager().getDefaultHearts() * 2; // Hearts converted to health points
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // All three messages are read and coloured on every call, even when the command is refused
        // before any of them is used.
        String noPermissionMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("no_permission", "&cYou do not have permission to use this command."));
        String playerAlreadyOnline = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("player_already_online", "&cPlayer is already online."));
        String playerNotBanned = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("player_not_banned", "&cPlayer does not need to be revived."));

        if (!sender.hasPermission("lifesteal.revive")) {
            sender.sendMessage(noPermissionMessage);
            return true;
        }

        if (args.length != 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /revive <player>");
            return true;
        }

        String playerName = args[0];
        // Only an online player is found here. A null result means the name is not online, and the
        // command goes on to the ban check.
        Player targetPlayer = Bukkit.getPlayer(playerName);

        if (targetPlayer != null && targetPlayer.isOnline()) {
            sender.sendMessage(playerAlreadyOnline);
            return true;
        }

        // The UUID comes from the offline-player lookup by name, so the ban check works for
        // players who are not on the server.
        UUID playerUuid = Bukkit.getOfflinePlayer(playerName).getUniqueId();
        if (!plugin.getReviveManager().isBanned(playerUuid)) {
            sender.sendMessage(playerNotBanned);
            return true;
        }

        // The ban is lifted first, then the player is flagged as recently revived. The join
        // handler in ChestGUIListener reads that flag to reset max health.
        plugin.getReviveManager().unbanPlayer(playerUuid);
        plugin.getReviveManager().setRecentlyRevived(playerUuid, true); // Set recently revived status

        // Set player's hearts if they are online
        if (Bukkit.getOfflinePlayer(playerUuid).isOnline()) {
            Player revivedPlayer = Bukkit.getPlayer(playerUuid);
            if (revivedPlayer != null) {
                revivedPlayer.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(defaultHealth);
                revivedPlayer.setHealth(defaultHealth);
            }
        }

        // The placeholder is replaced before colour translation, so the name appears exactly as
        // the sender typed it.
        String playerRevived = plugin.getMessagesConfig().getString("player_revived", "&a{playerName} has been revived.");
        playerRevived = ChatColor.translateAlternateColorCodes('&', playerRevived.replace("{playerName}", playerName));
        sender.sendMessage(playerRevived);
        return true;
    }
}
