/*
 * Handles /eliminate: it checks the lifesteal.eliminate permission and that exactly one online
 * player is named, then hands that player to PlayerDeathListener.eliminate. Messages come from the
 * messages config, with built-in fallbacks, and are colour-translated. Every path returns true, so
 * Bukkit never prints the plugin.yml usage text itself.
 */
package me.ixtabex.lifesteal.commands;

import me.ixtabex.lifesteal.HeartHarvester;
import me.ixtabex.lifesteal.listeners.PlayerDeathListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Eliminates an online player as a death at the minimum does: inventory cleared, banned, kicked
 * and broadcast, with the sender named as the eliminator.
 */
public class EliminateCommand implements CommandExecutor {

    private final HeartHarvester plugin;

    public EliminateCommand(HeartHarvester plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String noPermissionMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("no_permission", "&cYou do not have permission to use this command."));
        String playerNotFound = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("player_not_found", "&cPlayer not found."));

        if (!sender.hasPermission("lifesteal.eliminate")) {
            sender.sendMessage(noPermissionMessage);
            return true;
        }

        if (args.length != 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /eliminate <player>");
            return true;
        }

        // Bukkit.getPlayer looks only at online players, so a name that is offline or already
        // banned gets the not-found message.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(playerNotFound);
            return true;
        }

        // The sender's name is passed as the eliminator, which gives CONSOLE when the console runs
        // the command.
        PlayerDeathListener.eliminate(plugin, target, sender.getName());
        return true;
    }
}
