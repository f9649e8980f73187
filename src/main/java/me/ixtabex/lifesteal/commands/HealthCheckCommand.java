/*
 * Tells a player how many hearts a player has, computed as the target's base max health divided by
 * two. With no argument the sender checks themselves; with one argument it checks the named online
 * player. The command requires a player sender with lifesteal.healthcheck.
 */
package me.ixtabex.lifesteal.commands;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HealthCheckCommand implements CommandExecutor {

    private final HeartHarvester plugin;

    public HealthCheckCommand(HeartHarvester plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Load configuration messages
        String noPermissionMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("no_permission", "You do not have permission to use this command."));
        // Only a player can check, since with no argument the sender checks themselves.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("player_only", "&cOnly players can use this command.")));
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("lifesteal.healthcheck")) {
            player.sendMessage(noPermissionMessage);
            return true;
        }
        // Player Target Logic
        Player targetPlayer = player;
        if (args.length > 0) {
            // Only online players are found. Extra arguments after the first are ignored.
            targetPlayer = Bukkit.getPlayer(args[0]);
            if (targetPlayer == null) {
                player.sendMessage(ChatColor.RED + "Player not found.");
                return true;
            }
        }

        // The base value excludes attribute modifiers. The int cast truncates, so 21 HP becomes 10
        // hearts.
        double maxHealth = targetPlayer.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
        int maxHearts = (int) (maxHealth / 2);
        // Both placeholders are replaced before color codes are translated. The {playername} key
        // is all lowercase here.
        String heartCountMessage = plugin.getMessagesConfig().getString("heart_count", "&a{playername} has {maxHearts} hearts.");
        heartCountMessage = ChatColor.translateAlternateColorCodes('&', heartCountMessage
                .replace("{playername}", targetPlayer.getName())
                .replace("{maxHearts}", String.valueOf(maxHearts)));

        player.sendMessage(heartCountMessage);
        return true;
    }
}
