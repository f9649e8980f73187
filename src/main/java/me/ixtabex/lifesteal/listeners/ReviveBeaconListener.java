package me.ixtabex.lifesteal.listeners;

import com.github.sirblobman.combatlogx.api.ICombatLogX;

import me.ixtabex.lifesteal.HeartHarvester;
import me.ixtabex.lifesteal.utils.ChestGUI;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class ReviveBeaconListener implements Listener {

    private  final HeartHarvester plugin;
    private final ChestGUI chestGUI;

    public ReviveBeaconListener(HeartHarvester plugin) {
        this.plugin = plugin;
        this.chestGUI = new ChestGUI(plugin);  // Initialize ChestGUI to manage banned players GUI
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        ItemStack itemInHand = event.getItem();

        // Only beacons are checked. Name and lore are compared after stripping colour, so the
        // colour codes used when the item was made do not matter.
        if (itemInHand != null && itemInHand.getType() == Material.BEACON) {
            ItemMeta meta = itemInHand.getItemMeta();
            if (meta != null && meta.hasDisplayName() && meta.hasLore()) {
                String displayName = ChatColor.stripColor(meta.getDisplayName());
                // hasLore was checked above, so the list is present. Only its first line takes
                // part in the match.
                String lore = ChatColor.stripColor(meta.getLore().get(0)); // Only the first lore line is compared

                // Strip color codes from the configured name and lore for comparison
                String configuredReviveBeaconName = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', "&bRevive Beacon"));
                String configuredLore = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', "&7Use this beacon to revive a player."));

                // Both the name and the first lore line must match as plain text. Changing either
                // text where the beacon is created stops this check from matching.
                if (displayName.equals(configuredReviveBeaconName) && lore.equals(configuredLore)) {
                    // Check if the action is right-click
                    if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR) {

                        // CombatLogX integration: Check if player is in combat
                        if (plugin.isCombatLogXEnabled()) {
                            // The plugin is looked up on every use. If CombatLogX is not loaded or
                            // has another type, the combat check is skipped and the revive goes
                            // ahead.
                            PluginManager pluginManager = plugin.getServer().getPluginManager();
                            Plugin combatLogXPlugin = pluginManager.getPlugin("CombatLogX");
                            if (combatLogXPlugin instanceof ICombatLogX) {
                                ICombatLogX combatLogX = (ICombatLogX) combatLogXPlugin;
                                if (combatLogX.getCombatManager().isInCombat(event.getPlayer())) {
                                    String combatMessage = plugin.getMessagesConfig().getString("in_combat", "&cYou cannot use revive/hearts while in combat!");
                                    event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', combatMessage));
                                    // Cancelling keeps the beacon from being placed while the
                                    // revive is refused.
                                    event.setCancelled(true);
                                    return;  // Prevent revive action if player is in combat
                                }
                            }
                        }

                        Player player = event.getPlayer();

                        // Call the method to open the banned players chest GUI, starting on page 1
                        chestGUI.showBannedPlayersGUI(player, 1);
                        // Cancelling stops the beacon from being placed or used after the revive
                        // GUI opens.
                        event.setCancelled(true);

                    }
                }
            }
        }
    }
}
