package com.github.sirblobman.combatlogx.api.manager;

import org.bukkit.entity.Player;

/**
 * Stand-in for CombatLogX's combat manager: whether a player is tagged in combat.
 */
public interface ICombatManager {

    boolean isInCombat(Player player);
}
