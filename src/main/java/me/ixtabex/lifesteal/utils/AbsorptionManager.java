package me.ixtabex.lifesteal.utils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.ixtabex.lifesteal.HeartHarvester;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Runs on a schedule, setting every online player's absorption from their current max-health tier,
 * and clearing it once they are above the tiers.
 */
public class AbsorptionManager extends BukkitRunnable {

    private final HeartHarvester plugin;
    // The players who were given absorption here, so that only that absorption is cleared.
    private final Set<UUID> givenAbsorption = new HashSet<>();


    public AbsorptionManager(HeartHarvester plugin) {
        this.plugin = plugin;

    }

    @Override
    public void run() {
        // Loop through all online players
        for (Player player : Bukkit.getOnlinePlayers()) {
            updateAbsorption(player);
        }
    }

    private void updateAbsorption(Player player) {
        // Get the player's max health
        double maxHealth = player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
        int absorptionHearts = 0;

        // Set the absorption amount based on the number of hearts the player has
        if (maxHealth <= 2.0) {  // 1 heart is 2 HP
            // Each tier is checked from the lowest up, so 7 HP falls into the four_hearts tier. A
            // configured value of 3 then gives 6 absorption HP.
            absorptionHearts = plugin.getConfig().getInt("absorption.absorption_amounts.one_heart");
        } else if (maxHealth <= 4.0) {  // 2 hearts is 4 HP
            absorptionHearts = plugin.getConfig().getInt("absorption.absorption_amounts.two_hearts");
        } else if (maxHealth <= 6.0) {  // 3 hearts is 6 HP
            absorptionHearts = plugin.getConfig().getInt("absorption.absorption_amounts.three_hearts");
        } else if (maxHealth <= 8.0) {  // 4 hearts is 8 HP
            absorptionHearts = plugin.getConfig().getInt("absorption.absorption_amounts.four_hearts");
        } else if (maxHealth <= 10.0) {  // 5 hearts is 10 HP
            // Above 10 HP no tier applies and the amount stays 0, which clears the absorption given
            // here on the next run.
            absorptionHearts = plugin.getConfig().getInt("absorption.absorption_amounts.five_hearts");
        }

        // Absorption from food or effects is left alone when none was given here.
        if (absorptionHearts > 0) {
            givenAbsorption.add(player.getUniqueId());
        } else if (!givenAbsorption.remove(player.getUniqueId())) {
            return;
        }

        // Apply the absorption effect (convert hearts to absorption HP)
        player.setAbsorptionAmount(absorptionHearts * 2);  // 1 heart = 2 absorption HP
    }

    public long getUpdateInterval() {
        // Returns 0 when the key is absent.
        return plugin.getConfig().getLong("absorption.update_interval");
    }
}
