package com.github.sirblobman.combatlogx.api.manager;

import org.bukkit.entity.Player;

/**
 * Stand-in for CombatLogX's death manager: whether a death is its punishment for leaving in
 * combat.
 */
public interface IDeathManager {

    boolean wasPunishKilled(Player player);
}
