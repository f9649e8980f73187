package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * The stand-in host's player: known from the first join (or op) while the server runs, and by
 * name across restarts once it has joined (usercache.yml), with a max health, health, absorption,
 * inventory and open view. Lowering the max health lowers health above it, as the game does.
 */
public class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final UUID id;
    boolean op;
    boolean online;
    boolean played;
    StandInPlayer killer;
    double maxHealth = 20;
    double health = 20;
    double absorption;
    final StandInInventory inventory = new StandInInventory(41, 36, "Inventory");
    StandInInventory view;

    private final AttributeInstance maxHealthAttribute = new AttributeInstance() {
        @Override
        public double getBaseValue() {
            return maxHealth;
        }

        @Override
        public void setBaseValue(double value) {
            maxHealth = value;
            health = Math.min(health, value);
        }

        @Override
        public double getValue() {
            return maxHealth;
        }
    };

    StandInPlayer(StandInServer server, String name, UUID id) {
        this.server = server;
        this.name = name;
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPlayedBefore() {
        return played;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    /**
     * Only an online player receives messages.
     */
    @Override
    public void sendMessage(String message) {
        if (online) {
            server.print("[" + name + "] " + message);
        }
    }

    @Override
    public boolean hasPermission(String node) {
        return op || server.hasDefaultPermission(node);
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        // Gives the max-health attribute whatever attribute is asked for; Bukkit gives each
        // attribute its own instance, or null where the entity lacks it.
        return maxHealthAttribute;
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double value) {
        if (value < 0 || value > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + "(" + value + ")");
        }
        health = value;
    }

    @Override
    public void setAbsorptionAmount(double amount) {
        absorption = amount;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    @Override
    public World getWorld() {
        return server.world;
    }

    @Override
    public Location getLocation() {
        // Always the same point in the one world; Bukkit gives where the player stands.
        return new Location(server.world, 0, 64, 0);
    }

    @Override
    public void kickPlayer(String message) {
        if (online) {
            server.leave(this, "was kicked: " + message);
        }
    }

    /**
     * Does nothing here; Bukkit resends the whole inventory to the player's client.
     */
    @Override
    public void updateInventory() {
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        view = (StandInInventory) inventory;
        return view;
    }

    @Override
    public void closeInventory() {
        view = null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OfflinePlayer && id.equals(((OfflinePlayer) other).getUniqueId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
