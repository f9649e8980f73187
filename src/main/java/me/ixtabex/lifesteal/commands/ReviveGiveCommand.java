/*
 * Handles /revivegive <player> <amount>. It checks permission and requires an online target and a
 * positive whole amount. It then builds one stack of beacons with the configured display name and
 * a single lore line and adds it to the target's inventory. The sender is told how many were
 * given, using the revive_given message. Each refusal sends one message and returns true, so the
 * server never adds its own usage text.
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

public class ReviveGiveCommand implements CommandExecutor {
    /**
     * Raw name and lore with '&' codes. They are translated each time an item is built, not when
     * stored.
     */
    private final String reviveName;
    private final String reviveLore;
    private final HeartHarvester plugin;

    public ReviveGiveCommand(String reviveName, String reviveLore, HeartHarvester plugin) {
        this.reviveName = reviveName;
        this.reviveLore = reviveLore;
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String noPermissionMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("no_permission", "&cYou do not have permission to use this command."));
        String playerNotFound = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("player_not_found", "&cPlayer not found."));
        String invalidAmount = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("invalid_amount", "&cInvalid amount."));

        if (!sender.hasPermission("lifesteal.give")) {
            sender.sendMessage(noPermissionMessage);
            return true;
        }

        if (args.length != 2) {
            sender.sendMessage(ChatColor.RED + "Usage: /revivegive <player> <amount>");
            return true;
        }

        // Only online players are matched, so an offline name gets the not-found message.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(playerNotFound);
            return true;
        }

        int amount;
        try {
            // Non-numeric input is rejected here, zero and negative values just below.
            amount = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            sender.sendMessage(invalidAmount);
            return true;
        }
        if (amount <= 0) {
            sender.sendMessage(invalidAmount);
            return true;
        }

        // The whole amount goes into one ItemStack. For example, /revivegive Steve 3 builds a
        // single stack of three beacons.
        ItemStack reviveItem = new ItemStack(Material.BEACON, amount);
        ItemMeta reviveMeta = reviveItem.getItemMeta();
        reviveMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', reviveName));
        // The lore holds exactly one line, the translated revive lore.
        List<String> reviveLoreList = new ArrayList<>();
        reviveLoreList.add(ChatColor.translateAlternateColorCodes('&', reviveLore));
        reviveMeta.setLore(reviveLoreList);
        reviveItem.setItemMeta(reviveMeta);

        // Items that do not fit in the inventory are dropped at the player's feet.
        target.getInventory().addItem(reviveItem).values().forEach(left -> target.getWorld().dropItemNaturally(target.getLocation(), left));
        // For target Steve and amount 3, the default text becomes "You have given Steve 3 revive
        // beacon(s)!" in green.
        String reviveGivenMessage = plugin.getMessagesConfig().getString("revive_given", "&aYou have given {playerName} {amount} revive beacon(s)!");
        reviveGivenMessage = ChatColor.translateAlternateColorCodes('&', reviveGivenMessage.replace("{playerName}", target.getName()).replace("{amount}", String.valueOf(amount)));
        sender.sendMessage(reviveGivenMessage);
        return true;
    }
}
