/*
 * Gives a number of heart items to an online player. It requires lifesteal.heartgive and exactly
 * two arguments: a player name and a positive integer amount. Messages come from messages.yml,
 * with built-in fallbacks. Hearts that do not fit in the target's inventory are dropped at the
 * target's feet, and only the sender is told.
 */
package me.ixtabex.lifesteal.commands;

import java.util.ArrayList;
import java.util.List;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HeartGiveCommand implements CommandExecutor {

    /**
     * The name and lore are raw config text with & codes. They are translated each time an item is
     * built.
     */
    private final String heartName;
    private final String heartLore;
    private final HeartHarvester plugin;

    public HeartGiveCommand(String heartName, String heartLore, HeartHarvester plugin) {
        this.heartName = heartName;
        this.heartLore = heartLore;
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String noPermissionMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("no_permission", "&cYou do not have permission to use this command."));
        String playerNotFound = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("player_not_found", "&cPlayer not found."));
        String invalidAmount = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("invalid_amount", "&cInvalid amount."));

        // Permission is checked before the arguments, so a sender without it never sees the usage
        // hint.
        if (!sender.hasPermission("lifesteal.heartgive")) {
            sender.sendMessage(noPermissionMessage);
            return true;
        }

        if (args.length != 2) {
            sender.sendMessage(ChatColor.RED + "Usage: /heartgive <player> <amount>");
            return true;
        }

        // Only online players are found, so an offline name gets the not-found message.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(playerNotFound);
            return true;
        }

        int amount;
        try {
            // Any integer parses. Zero and negative amounts are rejected below; no upper bound is
            // checked.
            amount = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            sender.sendMessage(invalidAmount);
            return true;
        }
        if (amount <= 0) {
            sender.sendMessage(invalidAmount);
            return true;
        }

        // Create the heart item
        ItemStack heartItem = new ItemStack(Material.FERMENTED_SPIDER_EYE, amount);
        ItemMeta heartMeta = heartItem.getItemMeta();
        heartMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', heartName));
        List<String> heartLoreList = new ArrayList<>();
        heartLoreList.add(ChatColor.translateAlternateColorCodes('&', heartLore));
        heartMeta.setLore(heartLoreList);
        heartItem.setItemMeta(heartMeta);

        // Give the player the hearts; those that do not fit are dropped at the player's feet.
        target.getInventory().addItem(heartItem).values().forEach(left -> target.getWorld().dropItemNaturally(target.getLocation(), left));

        // Send messages
        String heartGivenMessage = plugin.getMessagesConfig().getString("heart_given", "&aYou have given {playerName} {amount} heart(s)!");
        heartGivenMessage = ChatColor.translateAlternateColorCodes('&', heartGivenMessage
                .replace("{playerName}", target.getName())
                .replace("{amount}", String.valueOf(amount)));
        // Only the sender is told; the target gets no message.
        sender.sendMessage(heartGivenMessage);

        return true;
    }
}
