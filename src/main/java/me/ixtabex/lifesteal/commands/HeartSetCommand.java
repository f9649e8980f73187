package me.ixtabex.lifesteal.commands;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sets an online player's max health to a number of hearts and heals them to full.
 */
public class HeartSetCommand implements CommandExecutor {

    private final HeartHarvester plugin;

    public HeartSetCommand(HeartHarvester plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String noPermissionMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("no_permission", "&cYou do not have permission to use this command."));
        String playerNotFound = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("player_not_found", "&cPlayer not found."));
        String invalidAmount = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("invalid_amount", "&cInvalid amount."));
        // The raw template is kept so that placeholders are replaced before colour codes are
        // translated.
        String heartSetMessage = plugin.getMessagesConfig().getString("heart_set", "&aYou have set {playerName}'s hearts to {amount}.");

        if (!sender.hasPermission("lifesteal.set")) {
            sender.sendMessage(noPermissionMessage);
            return true;
        }

        if (args.length != 2) {
            sender.sendMessage(ChatColor.RED + "Usage: /heartset <player> <amount>");
            return true;
        }

        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(playerNotFound);
            return true;
        }

        int amount;
        try {
            amount = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            sender.sendMessage(invalidAmount);
            return true;
        }
        // Zero would kill the target and a negative amount is no health, so both are refused.
        if (amount <= 0) {
            sender.sendMessage(invalidAmount);
            return true;
        }

        // Check if EXCEEDS maxHeart configuration
        int maxHearts = plugin.getConfig().getInt("maxHearts");
        // Read live from config on every use. The upper bound is clamped: with maxHearts 20, an
        // amount of 25 becomes 20.
        if (amount > maxHearts) {
            amount = maxHearts; // Set to maxHearts if greater
        }

        // Set the new max health based on the target's hearts (each heart = 2 HP)
        double newMaxHealth = amount * 2;
        // Two HP per heart, so 10 hearts gives a base max health of 20.0.
        target.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(newMaxHealth);
        // Current health is set to the new max, so it never exceeds it.
        target.setHealth(newMaxHealth); // Set current health to new max

        // Build the configured message
        heartSetMessage = ChatColor.translateAlternateColorCodes('&', heartSetMessage
                .replace("{playerName}", target.getName())
                .replace("{amount}", String.valueOf(amount)));

        sender.sendMessage(heartSetMessage);
        return true;
    }
}
