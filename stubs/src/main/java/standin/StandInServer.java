package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, which no registry here serves; not a game (no world, blocks,
 * damage or crafting grid). It enables its own PlaceholderAPI and CombatLogX stand-ins, then loads
 * every jar in plugins/ as a server does: plugin.yml, the main class in its own class loader, the
 * data folder plugins/NAME/, the commands and permissions, then onEnable. A person acts as players
 * by typed lines, one a line (see README); tests call line() as the console does.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private final File folder;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final Map<UUID, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Item> dropped = new ArrayList<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final StringBuilder output = new StringBuilder();
    private final PlaceholderAPIStandIn placeholderAPI = new PlaceholderAPIStandIn();
    private final CombatLogXStandIn combatLogX = new CombatLogXStandIn(this);
    long currentTick;
    private boolean stopped;

    /**
     * The one world: what is dropped there waits for `pickup`.
     */
    final World world = (location, item) -> {
        ItemStack copy = item.clone();
        Item entity = () -> copy;
        dropped.add(entity);
        print("dropped " + describe(copy));
        return entity;
    };

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    private record Registered(Listener listener, Method method) {
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;

        private Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    public StandInServer(File folder) {
        this.folder = folder;
    }

    /**
     * Starts in the working folder and runs the lines of standard input until `stop` or its end.
     */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File("."));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !server.stopped; line = in.readLine()) {
            if (!line.isBlank()) {
                server.line(line);
            }
        }
        if (!server.stopped) {
            server.line("stop");
        }
    }

    /**
     * Enables the stand-in plug-ins, then every jar in plugins/; returns what was printed.
     */
    public String start() {
        output.setLength(0);
        Bukkit.setServer(this);
        plugins.put(placeholderAPI.getName(), placeholderAPI);
        plugins.put(combatLogX.getName(), combatLogX);
        List<String> cached = null;
        try (InputStream in = new FileInputStream(userCache())) {
            cached = new Yaml().load(in);
        } catch (IOException e) {
            // No player has joined in this folder yet.
        }
        (cached == null ? List.<String>of() : cached).forEach(name -> record(name).played = true);
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            load(jar);
        }
        return output.toString();
    }

    @SuppressWarnings({"unchecked", "resource"})
    private void load(File jar) {
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
            Map<String, Object> description;
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                description = new Yaml().load(in);
            }
            String name = (String) description.get("name");
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
            // Only command names are registered, lower-cased; Bukkit also registers their aliases
            // and the NAME:command form.
            plugin.init(this, name, new File(folder, "plugins/" + name), logger(name));
            ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()
                    .forEach(command -> commands.put(command.toLowerCase(), new PluginCommand()));
            ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
                    .forEach((node, permission) -> permissionDefaults.put(node, permission.getOrDefault("default", "op")));
            print("Enabling " + name);
            plugin.onEnable();
            // The plug-in joins the map only after onEnable returns, so getPlugin and
            // isPluginEnabled miss it during its own onEnable; in Bukkit it is already there and
            // enabled.
            plugins.put(name, plugin);
        } catch (Exception | LinkageError e) {
            print("Could not enable " + jar.getName() + ": " + e);
            e.printStackTrace();
        }
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    /**
     * Runs one typed line, then one tick; returns what was printed.
     */
    public String line(String line) {
        output.setLength(0);
        print("> " + line);
        String[] words = line.trim().split("\\s+");
        String name = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "join" -> join(record(name));
                case "quit" -> {
                    StandInPlayer player = online(name);
                    combatLogX.punish(player);
                    if (player.online) {
                        leave(player, "left");
                    }
                }
                case "op" -> record(name).op = true;
                case "tab" -> print("completions: " + String.join(", ", tab(online(name), line.substring(line.indexOf('/') + 1))));
                case "kill" -> kill(online(name), words.length > 2 ? online(words[2]) : null);
                case "pickup" -> pickup(online(name));
                case "combat" -> combatLogX.tag(online(name));
                // Changes the held slot without a PlayerItemHeldEvent, which Bukkit fires.
                case "hold" -> online(name).inventory.held = Integer.parseInt(words[2]);
                case "use" -> use(online(name), Action.RIGHT_CLICK_AIR);
                case "useon" -> use(online(name), Action.RIGHT_CLICK_BLOCK);
                case "swing" -> {
                    StandInPlayer player = online(name);
                    call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR, player.inventory.getItem(player.inventory.held), EquipmentSlot.HAND));
                }
                case "click" -> click(online(name), Integer.parseInt(words[2]));
                case "inv" -> list(record(name).inventory);
                case "view" -> {
                    StandInInventory view = online(name).view;
                    print(view == null ? name + " has no view open" : view.getTitle());
                    list(view);
                }
                case "health" -> {
                    StandInPlayer player = record(name);
                    print(name + ": max health " + player.maxHealth + ", health " + player.health + ", absorption " + player.absorption);
                }
                case "tick" -> tick(Long.parseLong(name));
                case "recipes" -> recipes.forEach(recipe -> print(describe((ShapedRecipe) recipe)));
                case "papi" -> print(placeholderAPI.setPlaceholders(record(name), line.trim().split("\\s+", 3)[2]));
                case "stop" -> stop();
                default -> {
                    if (line.startsWith("/")) {
                        dispatch(console, line.substring(1));
                    } else if (name.startsWith("/")) {
                        dispatch(online(words[0]), line.substring(line.indexOf('/') + 1));
                    } else {
                        print("Unknown line: " + line);
                    }
                }
            }
        } catch (RuntimeException e) {
            print(e.toString());
        }
        tick(1);
        return output.toString();
    }

    void print(String text) {
        String plain = ChatColor.stripColor(text);
        System.out.println(plain);
        output.append(plain).append('\n');
    }

    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private StandInPlayer record(String name) {
        return players.computeIfAbsent(offlineId(name), id -> new StandInPlayer(this, name, id));
    }

    private StandInPlayer online(String name) {
        StandInPlayer player = players.get(offlineId(name));
        if (player == null || !player.online) {
            throw new IllegalStateException(name + " is not online");
        }
        return player;
    }

    /**
     * Only a node whose default is true is granted to players who are not op, and StandInPlayer
     * grants ops every node; in Bukkit, notop also grants to non-ops, and false or notop nodes are
     * withheld from ops.
     */
    boolean hasDefaultPermission(String node) {
        return "true".equals(String.valueOf(permissionDefaults.get(node)));
    }

    private void join(StandInPlayer player) {
        if (player.online) {
            print(player.getName() + " is already online");
            return;
        }
        // The pre-login event runs here on the calling thread; Bukkit fires
        // AsyncPlayerPreLoginEvent off the main thread, and also fires PlayerLoginEvent, which
        // this stub skips.
        AsyncPlayerPreLoginEvent login = call(new AsyncPlayerPreLoginEvent(player.getUniqueId()));
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            print(player.getName() + " could not join: " + login.getKickMessage());
            return;
        }
        player.online = true;
        print(player.getName() + " joined");
        call(new PlayerJoinEvent(player));
        if (!player.played) {
            player.played = true;
            saveUserCache();
        }
    }

    private File userCache() {
        // Vanilla servers keep usercache.json, with ids; this stub keeps a YAML list of names
        // only.
        return new File(folder, "usercache.yml");
    }

    /**
     * Keeps the name of every player who has joined, as a real server's user cache does.
     */
    private void saveUserCache() {
        List<String> names = players.values().stream().filter(known -> known.played).map(StandInPlayer::getName).toList();
        try {
            Files.writeString(userCache().toPath(), new Yaml().dump(names), StandardCharsets.UTF_8);
        } catch (IOException e) {
            print("Could not save usercache.yml: " + e);
        }
    }

    void leave(StandInPlayer player, String how) {
        print(player.getName() + " " + how);
        call(new PlayerQuitEvent(player));
        player.online = false;
        player.view = null;
    }

    /**
     * The player dies (the death event, with the killer given), then respawns at full health if
     * still online.
     */
    void kill(StandInPlayer victim, StandInPlayer killer) {
        // The kill itself neither drops nor clears the inventory and restores health at once; in
        // Bukkit a death drops the items unless keepInventory is on, and health stays at 0 until
        // the client respawns.
        print(victim.getName() + " died" + (killer == null ? "" : ", killed by " + killer.getName()));
        combatLogX.tags.remove(victim.getUniqueId());
        victim.killer = killer;
        victim.health = 0;
        call(new PlayerDeathEvent(victim));
        victim.killer = null;
        if (victim.online) {
            victim.health = victim.maxHealth;
        }
    }

    private void pickup(StandInPlayer player) {
        // Items go straight into the inventory without EntityPickupItemEvent, which Bukkit fires
        // and lets listeners cancel.
        for (Item item : new ArrayList<>(dropped)) {
            dropped.remove(item);
            print(player.getName() + " picked up " + describe(item.getItemStack()));
            player.inventory.addItem(item.getItemStack()).values().forEach(rest -> dropped.add(() -> rest));
        }
    }

    /**
     * A right click: the interact event for the main hand, then for the off hand, as the game
     * sends one for each. In the air only a hand that holds an item clicks. On a block, a block
     * item whose event is not cancelled is placed (one is taken from that hand), and the off hand
     * then does not click.
     */
    private void use(StandInPlayer player, Action action) {
        for (EquipmentSlot hand : EquipmentSlot.values()) {
            int slot = hand == EquipmentSlot.HAND ? player.inventory.held : StandInInventory.OFF_HAND;
            if (player.inventory.getItem(slot) == null && action == Action.RIGHT_CLICK_AIR) {
                continue;
            }
            boolean cancelled = call(new PlayerInteractEvent(player, action, player.inventory.getItem(slot), hand)).isCancelled();
            ItemStack item = player.inventory.getItem(slot);
            if (!cancelled && action == Action.RIGHT_CLICK_BLOCK && item != null && item.getType().isBlock()) {
                print(player.getName() + " placed " + item.getType());
                item.setAmount(item.getAmount() - 1);
                player.inventory.setItem(slot, item.getAmount() > 0 ? item : null);
                return;
            }
        }
    }

    /**
     * A click that no listener cancels moves the slot's stack into the player's inventory.
     */
    private void click(StandInPlayer player, int slot) {
        StandInInventory view = player.view;
        if (view == null) {
            print(player.getName() + " has no view open");
            return;
        }
        ItemStack item = view.getItem(slot);
        if (!call(new InventoryClickEvent(player, view, view, slot)).isCancelled() && item != null) {
            view.setItem(slot, null);
            print(player.getName() + " took " + describe(item));
            player.inventory.addItem(item);
        }
    }

    private void list(StandInInventory inventory) {
        for (int i = 0; inventory != null && i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                print(i + ": " + describe(inventory.getItem(i)));
            }
        }
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        String text = item.getAmount() + " x " + item.getType();
        if (meta != null && meta.hasDisplayName()) {
            text += " \"" + meta.getDisplayName() + "\"";
        }
        return meta != null && meta.hasLore() ? text + " " + meta.getLore() : text;
    }

    private static String describe(ShapedRecipe recipe) {
        StringBuilder text = new StringBuilder(recipe.getKey() + " " + Arrays.toString(recipe.getShape()));
        recipe.getChoiceMap().forEach((symbol, choice) -> text.append(' ').append(symbol).append('=').append(choice));
        return text + " -> " + describe(recipe.getResult());
    }

    private PluginCommand command(String label) {
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null) {
            throw new IllegalArgumentException("Unknown command: /" + label);
        }
        return command;
    }

    private void dispatch(CommandSender sender, String text) {
        String[] parts = text.trim().split("\\s+");
        command(parts[0]).execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    private List<String> tab(CommandSender sender, String text) {
        String[] parts = text.split(" ", -1);
        return command(parts[0]).tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    private void tick(long count) {
        for (long i = 0; i < count; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.next <= currentTick) {
                    if (task.period > 0) {
                        task.next += task.period;
                    } else {
                        tasks.remove(task);
                    }
                    try {
                        task.runnable.run();
                    } catch (RuntimeException e) {
                        print("Task threw " + e);
                    }
                }
            }
        }
    }

    private void stop() {
        // Plug-ins are disabled in load order and online players get no PlayerQuitEvent; Bukkit
        // disables plug-ins in reverse load order and disconnects players, firing their quit
        // events.
        for (Plugin plugin : plugins.values()) {
            if (plugin instanceof JavaPlugin) {
                ((JavaPlugin) plugin).onDisable();
            }
        }
        print("Server stopped");
        stopped = true;
    }

    <T extends Event> T call(T event) {
        for (Registered handler : new ArrayList<>(handlers)) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    print("Could not pass " + event.getClass().getSimpleName() + " to "
                            + handler.listener().getClass().getSimpleName() + ": " + e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }

    // What Bukkit hands on to the server.

    /**
     * An online player whose name is the given one or starts with it, the shortest such name first.
     */
    public Player getPlayer(String name) {
        StandInPlayer found = null;
        for (StandInPlayer player : getOnlinePlayers()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    public Player getPlayer(UUID id) {
        StandInPlayer player = players.get(id);
        return player != null && player.online ? player : null;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        for (StandInPlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return new StandInPlayer(this, name, offlineId(name));
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.getOrDefault(id, new StandInPlayer(this, null, id));
    }

    public List<StandInPlayer> getOnlinePlayers() {
        return players.values().stream().filter(player -> player.online).toList();
    }

    public int broadcastMessage(String message) {
        // Sends to the console and every online player; Bukkit sends only to those with the
        // bukkit.broadcast.user permission.
        console.sendMessage(message);
        getOnlinePlayers().forEach(player -> player.sendMessage(message));
        return getOnlinePlayers().size();
    }

    public Inventory createInventory(int size, String title) {
        // Accepts any size; Bukkit requires a multiple of 9 from 9 to 54 for a chest inventory.
        return new StandInInventory(size, size, title);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        // A second recipe with a key already added is kept too; Bukkit refuses it with an
        // IllegalStateException.
        return recipes.add(recipe);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Takes only methods declared on the listener's own class and ignores priority and
        // ignoreCancelled; Bukkit also takes inherited public handlers, runs handlers by
        // EventPriority, and skips ignoreCancelled ones once the event is cancelled.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Registered(listener, method));
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(task, 1, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(period, 1));
    }

    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(delay, 1), period);
        tasks.add(task);
        return task;
    }
}
