package com.github.sirblobman.combatlogx.api;

import com.github.sirblobman.combatlogx.api.manager.ICombatManager;
import com.github.sirblobman.combatlogx.api.manager.IDeathManager;

/**
 * Stand-in for CombatLogX's plug-in interface: its combat and death managers.
 */
public interface ICombatLogX {

    ICombatManager getCombatManager();

    IDeathManager getDeathManager();
}
