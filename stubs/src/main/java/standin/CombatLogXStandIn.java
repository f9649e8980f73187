package standin;

import com.github.sirblobman.combatlogx.api.ICombatLogX;
import com.github.sirblobman.combatlogx.api.manager.ICombatManager;
import com.github.sirblobman.combatlogx.api.manager.IDeathManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the CombatLogX plug-in: `combat NAME` tags a player for 600 ticks (30 seconds); a
 * death ends the tag, and a tagged player who quits is first killed as the punishment.
 */
public class CombatLogXStandIn implements Plugin, ICombatLogX, ICombatManager, IDeathManager {

    private static final long TAG_TICKS = 600;

    private final StandInServer server;
    final Map<UUID, Long> tags = new HashMap<>();
    private final Set<UUID> punished = new HashSet<>();

    CombatLogXStandIn(StandInServer server) {
        this.server = server;
    }

    @Override
    public String getName() {
        return "CombatLogX";
    }

    @Override
    public ICombatManager getCombatManager() {
        return this;
    }

    @Override
    public IDeathManager getDeathManager() {
        return this;
    }

    @Override
    public boolean isInCombat(Player player) {
        return tags.getOrDefault(player.getUniqueId(), 0L) > server.currentTick;
    }

    @Override
    public boolean wasPunishKilled(Player player) {
        return punished.contains(player.getUniqueId());
    }

    void tag(StandInPlayer player) {
        tags.put(player.getUniqueId(), server.currentTick + TAG_TICKS);
        server.print(player.getName() + " is tagged in combat");
    }

    void punish(StandInPlayer player) {
        if (isInCombat(player)) {
            punished.add(player.getUniqueId());
            server.kill(player, null);
            punished.remove(player.getUniqueId());
        }
    }
}
