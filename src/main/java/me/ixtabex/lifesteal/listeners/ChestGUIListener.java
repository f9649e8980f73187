/*
 * Drives the revive chest menu and resets hearts on join. Every click in a view titled "Revive
 * Players" is cancelled. Arrow items move the clicker's page, which is kept per player in memory,
 * and redraw the menu. A player head unbans its owner, flags them as recently revived, removes the
 * head, takes one revive beacon from the clicker and redraws the menu. On join, a player whose
 * base max health is 0, or who carries the recently revived flag, gets the default max health; the
 * flag is cleared so it acts once.
 */
package me.ixtabex.lifesteal.listeners;

import java.util.HashMap;
import java.util.UUID;

import me.ixtabex.lifesteal.HeartHarvester;
import me.ixtabex.lifesteal.utils.ChestGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ChestGUIListener implements Listener {

    private final HeartHarvester plugin;
    /**
     * Health points for a revived or reset player. With 10 default hearts this is 20.
     */
    private final int defaultHealth;
    /**
     * Last page shown to each clicker, starting at 1 when there is no entry. Entries stay for the
     * life of this listener.
     */
    private final HashMap<UUID, Integer> playerPages = new HashMap<>();

    public ChestGUIListener(HeartHarvester plugin) {
        this.plugin = plugin;
        this.defaultHealth = plugin.getReviveManager().getDefaultHearts() * 2; // Hearts converted to health points
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The menu is recognised only by its translated title. Any other inventory view is left
        // untouched.
        if (!event.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', "&cRevive Players"))) return;

        String successfullyRevivedMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("successfully_revived", "&aYou have successfully revived {revivedplayer}."));

        // Cancelling before any other check stops every item in the menu from being taken or
        // moved, including clicks that do nothing below.
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();
        Inventory inventory = event.getClickedInventory();
        ItemStack clickedItem = event.getCurrentItem();
        // Only the GUI's own slots count, not the player's inventory below it.
        if (clickedItem == null || inventory == player.getInventory()) return;

        UUID playerUUID = player.getUniqueId();
        int currentPage = playerPages.getOrDefault(playerUUID, 1);

        ChestGUI chestGUI = new ChestGUI(plugin);
        if (clickedItem.getType() == Material.ARROW) {
            ItemMeta meta = clickedItem.getItemMeta();
            if (meta == null) return;
            // Previous stops at page 1, while Next has no upper bound here. For example, page 1
            // with Previous stays 1, and with Next becomes 2.
            if (meta.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&bPrevious Page"))) {
                if (currentPage > 1) currentPage--;
            } else if (meta.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&bNext Page"))) {
                currentPage++;
            }
            // The page is stored before redrawing so the next click starts from it.
            playerPages.put(playerUUID, currentPage);
            chestGUI.showBannedPlayersGUI(player, currentPage);
        } else if (clickedItem.getType() == Material.PLAYER_HEAD) {
            SkullMeta skullMeta = (SkullMeta) clickedItem.getItemMeta();
            // The head's owning player supplies the UUID of the player to revive.
            UUID bannedPlayerUUID = skullMeta.getOwningPlayer().getUniqueId();
            plugin.getReviveManager().unbanPlayer(bannedPlayerUUID);
            plugin.getReviveManager().setRecentlyRevived(bannedPlayerUUID, true); // Set recently revived status

            // Notify the reviver, remove the head and close the player's inventory
            player.sendMessage(successfullyRevivedMessage.replace("{revivedplayer}", skullMeta.getOwningPlayer().getName()));
            inventory.removeItem(clickedItem);
            // Closing is handed to a scheduled task, so it runs after this click event has
            // finished.
            Bukkit.getScheduler().runTask(plugin, player::closeInventory);

            // Set player's hearts to default if they are online
            if (skullMeta.getOwningPlayer().isOnline()) {
                Player revivedPlayer = skullMeta.getOwningPlayer().getPlayer();
                revivedPlayer.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(defaultHealth);
                revivedPlayer.setHealth(defaultHealth);
            }

            // Consume a revive beacon
            consumeReviveBeacon(player);

            chestGUI.showBannedPlayersGUI(player, currentPage);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID playerUUID = player.getUniqueId();

        // Restore default hearts if the player has no max health
        double maxHealth = player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
        // A base of exactly 0 is treated as unset and given the default, without changing current
        // health.
        if (maxHealth == 0) {
            player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(defaultHealth);
        }

        // Check if the player was recently revived
        if (plugin.getReviveManager().isRecentlyRevived(playerUUID)) {
            player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(defaultHealth);
            player.setHealth(defaultHealth);
            plugin.getReviveManager().setRecentlyRevived(playerUUID, false);
        }
    }

    /**
     * Removes one beacon whose display name is exactly "&aRevive Beacon" once translated, taking
     * the first matching slot from slot 0. Other beacons are ignored, and nothing happens if none
     * match. A stack of 3 becomes 2, and a stack of 1 empties the slot.
     */
    private void consumeReviveBeacon(Player player) {
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item != null && item.getType() == Material.BEACON) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null && meta.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&aRevive Beacon"))) {
                    if (item.getAmount() > 1) {
                        item.setAmount(item.getAmount() - 1);
                    } else {
                        player.getInventory().setItem(i, null);
                    }
                    break;
                }
            }
        }
    }
}
