/*
 * Handles /recipe for players with lifesteal.recipe. The single argument heart or revive, in any
 * letter case, opens the matching view through the plugin's RecipeGUIListener, and anything else
 * gets the usage line. The console is refused before the permission check. Tab completion suggests
 * heart and revive for the first argument only.
 */
package me.ixtabex.lifesteal.commands;

import java.util.ArrayList;
import java.util.List;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Opens the heart or revive beacon recipe view of RecipeGUIListener, and completes the two names.
 */
public class RecipeCommand implements CommandExecutor, TabCompleter {

    private final HeartHarvester plugin;

    public RecipeCommand(HeartHarvester plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String noPermissionMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("no_permission", "&cYou do not have permission to use this command."));

        // Only a player can run this, since the recipe opens as a view.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("player_only", "&cOnly players can use this command.")));
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("lifesteal.recipe")) {
            player.sendMessage(noPermissionMessage);
            return true;
        }

        // Each branch checks args.length, so no argument or an extra one, as in "/recipe heart x",
        // falls through to the usage line instead of opening a view.
        if (args.length == 1 && args[0].equalsIgnoreCase("heart")) {
            plugin.getRecipeGUIListener().displayHeartRecipeGUI(player);
        } else if (args.length == 1 && args[0].equalsIgnoreCase("revive")) {
            plugin.getRecipeGUIListener().displayReviveRecipeGUI(player);
        } else {
            player.sendMessage(ChatColor.RED + "Usage: /recipe <heart|revive>");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // At args length 2 or more the list stays empty, so nothing is suggested past the first
        // argument.
        if (args.length == 1) {
            for (String recipe : List.of("heart", "revive")) {
                // The typed text is lower-cased first, so "He" completes to heart and "R" to
                // revive.
                if (recipe.startsWith(args[0].toLowerCase())) {
                    completions.add(recipe);
                }
            }
        }
        return completions;
    }
}
