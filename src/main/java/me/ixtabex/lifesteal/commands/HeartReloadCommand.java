/*
 * Lets a sender with lifesteal.reload reread config.yml, messages.yml and banned_players.yml
 * through the plugin's reloadAllConfigs, then confirms with a fixed green message.
 */
package me.ixtabex.lifesteal.commands;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class HeartReloadCommand implements CommandExecutor {

    private final HeartHarvester plugin;

    public HeartReloadCommand(HeartHarvester plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // This text is read before the reload, so it reflects the old messages.yml.
        String noPermissionMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("no_permission", "&cYou do not have permission to use this command."));

        if (!sender.hasPermission("lifesteal.reload")) {
            sender.sendMessage(noPermissionMessage);
            return true;
        }

        // Reload the plugin configuration, messages and banned players
        plugin.reloadAllConfigs();

        sender.sendMessage(ChatColor.GREEN + "HeartHarvester's plugin configuration reloaded.");
        return true;
    }
}
