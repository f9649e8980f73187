/*
 * Applies the lifesteal rules when a player dies. A death caused by another player, or a
 * punishment kill reported by CombatLogX when that plugin is present, drops a named heart item. It
 * also lowers the victim's max health by one heart, never below the configured floor. Any death
 * that leaves max health at or below the floor eliminates the player: their inventory is cleared,
 * they are banned through the revive manager for the configured time, kicked with the remaining
 * time and announced to everyone. eliminate is public and static and takes the plugin as an
 * argument.
 */
package me.ixtabex.lifesteal.listeners;

import com.github.sirblobman.combatlogx.api.ICombatLogX;
import com.github.sirblobman.combatlogx.api.manager.IDeathManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class PlayerDeathListener implements Listener {
    private final String heartName;
    private final String heartLore;
    /**
     * Lowest max hearts, doubled to health points wherever it is compared. For example, 3 hearts
     * give a floor of 6.
     */
    private final int minHearts;
    private final HeartHarvester plugin;

    public PlayerDeathListener(HeartHarvester plugin, int minHearts, String heartName, String heartLore) {
        this.plugin = plugin;
        this.minHearts = minHearts;
        this.heartName = heartName;
        this.heartLore = heartLore;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        Player killer = player.getKiller();
        PluginManager pluginManager = plugin.getServer().getPluginManager();
        // CombatLogX is looked up by name on every death. If it is absent or not an ICombatLogX,
        // only player kills count.
        Plugin combatLogXPlugin = pluginManager.getPlugin("CombatLogX");

        ICombatLogX combatLogX = null;
        if (combatLogXPlugin instanceof ICombatLogX) {
            combatLogX = (ICombatLogX) combatLogXPlugin;
        }

        // Check if CombatLogX is provided
        IDeathManager deathManager = null;
        if (combatLogX != null) {
            deathManager = combatLogX.getDeathManager();
        }

        boolean killedByCombatLog = (deathManager != null && deathManager.wasPunishKilled(player));

        // Handle player death due to player kill
        if ((killer != null || killedByCombatLog) && player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() > minHearts * 2) {
            // Drop heart (Fermented Spider Eye) and update player's max health
            ItemStack heartItem = new ItemStack(Material.FERMENTED_SPIDER_EYE, 1);
            ItemMeta heartMeta = heartItem.getItemMeta();
            heartMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', heartName));
            List<String> heartLoreList = new ArrayList<>();
            heartLoreList.add(ChatColor.translateAlternateColorCodes('&', heartLore));
            heartMeta.setLore(heartLoreList);
            heartItem.setItemMeta(heartMeta);
            player.getWorld().dropItemNaturally(player.getLocation(), heartItem);

            // Math.max holds the result at the floor even for a fractional base. For example, a
            // base of 7 with a floor of 6 gives 6, not 5.
            double newMaxHealth = Math.max(player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() - 2.0, minHearts * 2);
            player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(newMaxHealth);
        }

        // Ban player if max health is less than or equal to minHearts * 2
        // Checked after the heart loss above, so the death that reaches the minimum also bans.
        if (player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() <= minHearts * 2) {
            // With minHearts 3, a kill that takes the base from 8 to 6 eliminates. A fall death at
            // base 6 also eliminates, naming "Environment": no heart is lost, but the floor is
            // already reached.
            eliminate(plugin, player, killer != null ? killer.getName() : "Environment");
        }
    }

    /**
     * Clears the player's inventory, bans them for the configured time, kicks them and broadcasts
     * who eliminated them. EliminateCommand does the same.
     */
    public static void eliminate(HeartHarvester plugin, Player player, String eliminatorName) {
        // The ban length is read here for the message and read again below for the ban itself.
        long banDurationMillis = plugin.getBanDuration();
        String timeRemaining = formatMillisToDHMS(banDurationMillis);

        // Load the kick message from the messages config and replace placeholder
        String kickMessageTemplate = plugin.getMessagesConfig().getString("kick_message", "You have died and have no hearts left, get revived to join back, or buy another life @ shop.example. Time remaining: {time_left}");
        String kickMessageWithoutColor = kickMessageTemplate.replace("{time_left}", timeRemaining);
        String kickMessage = ChatColor.translateAlternateColorCodes('&', kickMessageWithoutColor);

        // Clear the player's inventory
        player.getInventory().clear();
        // The ban is stored before the kick, so PlayerLoginListener refuses the player if they
        // reconnect right away.
        plugin.getReviveManager().banPlayer(player.getUniqueId(), plugin.getBanDuration());
        player.kickPlayer(kickMessage);

        // Send broadcast message
        String broadcastMessageTemplate = plugin.getMessagesConfig().getString("broadcast_ban_message", "&a{player} has eliminated {target} from the server!");
        // Colour codes are translated before the names are inserted, so an '&' in a name stays as
        // typed.
        String broadcastMessage = ChatColor.translateAlternateColorCodes('&', broadcastMessageTemplate)
                .replace("{player}", eliminatorName)
                .replace("{target}", player.getName());
        Bukkit.broadcastMessage(broadcastMessage);
    }

    /**
     * Splits milliseconds into whole days, hours, minutes and seconds, dropping any leftover
     * milliseconds. For example, 90061000 gives "1d 1h 1m 1s".
     */
    private static String formatMillisToDHMS(long millis) {
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        millis -= TimeUnit.DAYS.toMillis(days);

        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hours);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        millis -= TimeUnit.MINUTES.toMillis(minutes);

        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

        return String.format("%dd %dh %dm %ds", days, hours, minutes, seconds);
    }
}
