package me.ixtabex.lifesteal.commands;

import java.util.ArrayList;
import java.util.List;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Turns some of the player's hearts into heart items, lowering their max health by the same
 * amount.
 */
public class HeartWithdrawCommand implements CommandExecutor {

    private int minHearts;
    private int maxHearts;
    private String heartName;
    private String heartLore;
    private HeartHarvester plugin;

    public HeartWithdrawCommand(int minHearts, int maxHearts, String heartName, String heartLore, HeartHarvester plugin) {
        this.minHearts = minHearts;
        this.maxHearts = maxHearts;
        this.heartName = heartName;
        this.heartLore = heartLore;
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Load configuration messages
        String invalidNumberMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("invalid_number", "&cInvalid number."));
        String exceededConfigurableAmountMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("exceeded_configurable_amount", "&cYou cannot go below {minHearts} heart(s)!"))
                .replace("{minHearts}", String.valueOf(minHearts == 0 ? 1 : minHearts)); // Ensure it's at least 1
        String noPermissionMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("no_permission", "You do not have permission to use this command."));

        // Only a player has hearts to withdraw.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("player_only", "&cOnly players can use this command.")));
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("lifesteal.heartwithdraw")) {
            player.sendMessage(noPermissionMessage);
            return true;
        }

        if (args.length == 0) {
            player.sendMessage(ChatColor.RED + "Usage: /heartwithdraw [amount]");
            return true;
        }

        int amount;
        try {
            amount = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            player.sendMessage(invalidNumberMessage);
            return true;
        }
        // Zero and negative amounts are rejected the same way as non-numbers.
        if (amount <= 0) {
            player.sendMessage(invalidNumberMessage);
            return true;
        }

        // Check if Heart withdraw would be below minHearts
        int currentHearts = (int) player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() / 2; // Current hearts based on base max health
        // Hearts are counted from base max health, not current health, and truncated: 13.5 HP
        // gives 6 hearts. The result must leave at least 1 heart, and at least minHearts when that
        // is higher.
        if (currentHearts - amount < 1) {
            player.sendMessage(exceededConfigurableAmountMessage);
            return true;
        }
        // The same message covers both limits.
        if (currentHearts - amount < minHearts) {
            player.sendMessage(exceededConfigurableAmountMessage);
            return true;
        }

        // Adjusting the player's max health and health
        double newMaxHealth = Math.max(player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() - (amount * 2), minHearts * 2);
        // Takes 2 HP per heart from the base value, but never goes below minHearts * 2. Example: a
        // base of 20 minus 3 hearts gives 14.
        player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(newMaxHealth);
        // Bukkit rejects health above the max, so current health is clamped down to the new value.
        player.setHealth(Math.min(player.getHealth(), newMaxHealth)); // Adjust current health to new max health

        // Create the heart item
        ItemStack heartItem = new ItemStack(Material.FERMENTED_SPIDER_EYE, amount);
        ItemMeta heartMeta = heartItem.getItemMeta();
        heartMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', heartName));
        List<String> heartLoreList = new ArrayList<>();
        heartLoreList.add(ChatColor.translateAlternateColorCodes('&', heartLore));
        heartMeta.setLore(heartLoreList);
        heartItem.setItemMeta(heartMeta);

        // Give the player the hearts; those that do not fit are dropped at the player's feet.
        player.getInventory().addItem(heartItem).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));

        // Send messages
        String successfulWithdrawMessage = plugin.getMessagesConfig().getString("successful_withdraw", "&aYou have successfully withdrawn {amount} hearts.");
        successfulWithdrawMessage = ChatColor.translateAlternateColorCodes('&', successfulWithdrawMessage
                .replace("{amount}", String.valueOf(amount)));
        player.sendMessage(successfulWithdrawMessage);
        return true;
    }
}
