/*
 * Lets a player turn a heart item into one more heart of max health by right-clicking it. The item
 * in the event's hand must be a fermented spider eye whose display name and first lore line equal
 * the configured heart name and lore once colours are stripped. If CombatLogX is enabled and
 * reports the player in combat, the use is refused. Otherwise a player below the maximum gains 2
 * health points and loses one item, and a player at or above it only gets a message.
 */
package me.ixtabex.lifesteal.listeners;

import com.github.sirblobman.combatlogx.api.ICombatLogX;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class PlayerHeartUseListener implements Listener {

    private final String heartName;
    private final String heartLore;
    /**
     * Highest max hearts, doubled to health points when compared. For example, 10 hearts allow up
     * to 20.
     */
    private final int maxHearts;
    private final HeartHarvester plugin;

    public PlayerHeartUseListener(int maxHearts, String heartName, String heartLore, HeartHarvester plugin) {
        this.maxHearts = maxHearts;
        this.heartName = heartName;
        this.heartLore = heartLore;
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerUseHeart(PlayerInteractEvent event) {
        // Only a right click uses a heart.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        ItemStack mainHandItem = event.getPlayer().getInventory().getItemInMainHand();
        ItemStack offHandItem = event.getPlayer().getInventory().getItemInOffHand();

        if (mainHandItem == null && offHandItem == null) {
            return;
        }

        ItemStack itemToCheck = null;
        // A right click comes once for each hand, so only the item in the event's hand is checked.
        if (event.getHand() == EquipmentSlot.HAND && mainHandItem != null && mainHandItem.getType() == Material.FERMENTED_SPIDER_EYE) {
            itemToCheck = mainHandItem;
        } else if (event.getHand() == EquipmentSlot.OFF_HAND && offHandItem != null && offHandItem.getType() == Material.FERMENTED_SPIDER_EYE) {
            itemToCheck = offHandItem;
        }

        if (itemToCheck != null) {
            ItemMeta meta = itemToCheck.getItemMeta();
            if (meta != null && meta.hasDisplayName() && meta.hasLore()) {
                // Colours are stripped on both sides, so an item matches even if its colour codes
                // differ from the config. Only the first lore line is compared.
                String displayName = ChatColor.stripColor(meta.getDisplayName());
                String loreLine = ChatColor.stripColor(meta.getLore().get(0));
                if (displayName.equals(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', heartName))) &&
                        loreLine.equals(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', heartLore)))) {
                    // The combat check runs only when the plugin's own CombatLogX flag is set and
                    // the plugin found by that name is an ICombatLogX.
                    if (plugin.isCombatLogXEnabled()) {
                        PluginManager pluginManager = plugin.getServer().getPluginManager();
                        Plugin combatLogXPlugin = pluginManager.getPlugin("CombatLogX");
                        if (combatLogXPlugin instanceof ICombatLogX) {
                            ICombatLogX combatLogX = (ICombatLogX) combatLogXPlugin;
                            if (combatLogX.getCombatManager().isInCombat(event.getPlayer())) {
                                String combatMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("in_combat", "&cYou cannot use hearts while in combat!"));
                                event.getPlayer().sendMessage(combatMessage);
                                // Cancelling here stops the click's normal effect as well as the
                                // heart use.
                                event.setCancelled(true);
                                return;
                            }
                        }
                    }

                    // For example, with maxHearts 10, a base of 18 is below 20 and becomes 20.0.
                    // At 20 the player gets the max-hearts message and the event is not cancelled.
                    if (event.getPlayer().getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() < maxHearts * 2) {
                        event.setCancelled(true);
                        // The new value is the current base plus 2.0, exactly one heart, and
                        // current health is not touched.
                        double newMaxHealth = event.getPlayer().getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() + 2.0;
                        event.getPlayer().getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(newMaxHealth);

                        // The last item is cleared from the event's hand, as chosen above.
                        if (itemToCheck.getAmount() > 1) {
                            itemToCheck.setAmount(itemToCheck.getAmount() - 1);
                        } else {
                            if (event.getHand() == EquipmentSlot.HAND) {
                                event.getPlayer().getInventory().setItemInMainHand(null);
                            } else {
                                event.getPlayer().getInventory().setItemInOffHand(null);
                            }
                        }
                    } else {
                        String maxHeartsMessage = ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("max_hearts_reached", "&cYou have reached the maximum amount of hearts!"));
                        event.getPlayer().sendMessage(maxHeartsMessage);
                    }
                }
            }
        }
    }
}
