package me.ixtabex.lifesteal.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builds the revive GUI: a chest with a head for each banned player, 45 a page, and arrows to turn
 * pages. ChestGUIListener recognises it by its title and handles the clicks.
 */
public class ChestGUI {

    /**
     * Heads fill the top five rows, slots 0 to 44. The sixth row holds the arrows at 45 and 53.
     */
    private static final int HEADS_PER_PAGE = 45;

    private final HeartHarvester plugin;

    public ChestGUI(HeartHarvester plugin) {
        this.plugin = plugin;
    }

    /**
     * Opens the given page, counted from 1, for the player.
     */
    public void showBannedPlayersGUI(Player player, int page) {
        // The page must be at least 1: page 0 makes first -45, and get(-45) throws. The title is
        // what the listener matches, so it must stay in step with it.
        Inventory gui = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', "&cRevive Players"));
        List<UUID> bannedPlayers = new ArrayList<>(plugin.getReviveManager().getBannedPlayers());
        // Example: page 2 with 50 banned players gives first 45, so heads 45 to 49 go to slots 0
        // to 4. A page past the end opens with no heads.
        int first = (page - 1) * HEADS_PER_PAGE;

        for (int i = first; i < Math.min(first + HEADS_PER_PAGE, bannedPlayers.size()); i++) {
            OfflinePlayer bannedPlayer = Bukkit.getOfflinePlayer(bannedPlayers.get(i));
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta skullMeta = (SkullMeta) head.getItemMeta();
            // The listener reads the player to revive from the head's owner.
            skullMeta.setOwningPlayer(bannedPlayer);
            skullMeta.setDisplayName(bannedPlayer.getName());
            head.setItemMeta(skullMeta);
            gui.setItem(i - first, head);
        }

        // The listener tells the arrows apart by these names.
        if (page > 1) {
            gui.setItem(45, createArrow("&bPrevious Page"));
        }
        // Shown only if players remain past this page. With 90 banned, page 2 ends at 90 and shows
        // no next arrow.
        if (first + HEADS_PER_PAGE < bannedPlayers.size()) {
            gui.setItem(53, createArrow("&bNext Page"));
        }
        player.openInventory(gui);
    }

    private ItemStack createArrow(String name) {
        ItemStack arrow = new ItemStack(Material.ARROW);
        ItemMeta meta = arrow.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        arrow.setItemMeta(meta);
        return arrow;
    }
}
