// Stand-in for the Minecraft server: plug-ins, events, services, scheduler, players, world and commands.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;
import standin.hooks.HookedPlugins;

// The server is also its own plug-in manager, services manager and scheduler.
public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {
    // Everything the server, the plug-ins' loggers and the players print goes here.
    public PrintStream out = System.out;
    private final File root;
    private final StandInWorld world = new StandInWorld(this, "world");
    private final ConsoleSender console = new ConsoleSender(this);
    private final List<Plugin> plugins = new ArrayList<>();
    // Command names and aliases, lower case.
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    // plugin.yml permission -> its default: true, false or op.
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<UUID, StandInPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, String> knownNames = new HashMap<>();
    private final List<Registration> handlers = new CopyOnWriteArrayList<>();
    private final List<RegisteredServiceProvider<?>> services = new CopyOnWriteArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextTaskId = 1;

    private record Registration(Listener listener, Method method, Class<?> type, EventHandler handler, Plugin plugin) {
    }

    public StandInServer(File root) {
        this.root = root;
        Bukkit.setServer(this);
    }

    // The console: plug-in jars as arguments, one command a line on standard input.
    public static void main(String[] args) throws IOException {
        PrintStream utf8 = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        System.setOut(utf8);
        StandInServer server = new StandInServer(new File("").getAbsoluteFile());
        server.out = utf8;
        HookedPlugins.enableAll(server);
        for (String arg : args) {
            try {
                server.enablePlugin(server.loadPlugin(new File(arg)));
            } catch (RuntimeException e) {
                server.log("Could not load " + arg, e);
            }
        }
        Console console = new Console(server);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (echo) {
                server.out.println("> " + line);
            }
            if (!console.run(line)) {
                break;
            }
        }
        server.shutdown();
        System.exit(0);
    }

    public static String plain(Component component) {
        return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(component);
    }

    // The uuid a server in offline mode gives to a name.
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    void log(String message, Throwable error) {
        out.println("[Server] " + message);
        if (error != null) {
            error.printStackTrace(out);
        }
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        SimpleFormatter formatter = new SimpleFormatter();
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                String level = r.getLevel() == Level.INFO ? "" : r.getLevel() + ": ";
                out.println("[" + name + "] " + level + formatter.formatMessage(r));
                if (r.getThrown() != null) {
                    r.getThrown().printStackTrace(out);
                }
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

    // ---- plug-ins ----

    // Reads plugin.yml of that jar or folder only, creates the main class in a loader of its own; does not enable.
    @SuppressWarnings("unchecked")
    public Plugin loadPlugin(File file) {
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, StandInServer.class.getClassLoader());
            URL yml = loader.findResource("plugin.yml");
            if (yml == null) {
                throw new IllegalArgumentException("no plugin.yml in " + file);
            }
            Map<String, Object> desc;
            try (InputStream in = yml.openStream()) {
                desc = new Yaml().load(in);
            }
            // A plugin.yml missing name, version or main gives the text "null" for it here; Bukkit
            // rejects such a file as an invalid description.
            String name = String.valueOf(desc.get("name"));
            PluginDescriptionFile pdf = new PluginDescriptionFile(name, String.valueOf(desc.get("version")),
                    String.valueOf(desc.get("main")));
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(pdf.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(this, pdf, new File(root, "plugins/" + name), logger(name), loader);
            if (desc.get("commands") instanceof Map<?, ?> cmds) {
                cmds.forEach((key, value) -> {
                    Map<?, ?> m = value instanceof Map<?, ?> v ? v : Map.of();
                    PluginCommand command = new PluginCommand(String.valueOf(key), plugin);
                    Object aliases = m.get("aliases");
                    command.setAliases(aliases instanceof List<?> l ? l.stream().map(String::valueOf).toList()
                            : aliases == null ? List.of() : List.of(String.valueOf(aliases)));
                    if (m.get("usage") != null) {
                        command.setUsage(String.valueOf(m.get("usage")));
                    }
                    // Only the bare name and aliases are mapped, the first plug-in to claim one
                    // keeping it; Bukkit also registers every command as "<plugin
                    // name>:<command>", which never resolves here.
                    commands.putIfAbsent(command.getName().toLowerCase(Locale.ROOT), command);
                    command.getAliases().forEach(a -> commands.putIfAbsent(a.toLowerCase(Locale.ROOT), command));
                });
            }
            if (desc.get("permissions") instanceof Map<?, ?> perms) {
                perms.forEach((key, value) -> permissionDefaults.put(String.valueOf(key),
                        value instanceof Map<?, ?> m && m.get("default") != null ? String.valueOf(m.get("default")) : "op"));
            }
            plugins.add(plugin);
            plugin.onLoad();
            return plugin;
        } catch (IOException | ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Cannot load plug-in " + file + ": " + e, e);
        }
    }

    // An enabled plain plug-in with that name, standing in for a hooked plug-in.
    public Plugin addStandInPlugin(String name) {
        Plugin plugin = getPlugin(name);
        if (plugin == null) {
            JavaPlugin p = new JavaPlugin() {
            };
            p.init(this, new PluginDescriptionFile(name, "1.0", StandInServer.class.getName()),
                    new File(root, "plugins/" + name), logger(name), null);
            plugins.add(plugin = p);
        }
        enablePlugin(plugin);
        return plugin;
    }

    String permissionDefault(String permission) {
        return permissionDefaults.get(permission);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        out.println("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        // No PluginEnableEvent is called, though Bukkit calls one after each enable; disabling
        // likewise calls no PluginDisableEvent.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            log("Error while enabling " + plugin.getName(), e);
            disablePlugin(plugin);
        }
    }

    // Calls onDisable, then drops the plug-in's listeners, tasks and services.
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            out.println("[" + plugin.getName() + "] Disabling " + plugin.getName());
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (Throwable e) {
                log("Error while disabling " + plugin.getName(), e);
            }
        }
        handlers.removeIf(r -> r.plugin() == plugin);
        services.removeIf(r -> r.getPlugin() == plugin);
        cancelTasks(plugin);
    }

    // Disables every plug-in, the last loaded first.
    public void shutdown() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            disablePlugin(plugins.get(i));
        }
    }

    // ---- events ----

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, and a plug-in that is not enabled may still register;
        // Bukkit also takes the listener class's own non-public handler methods and refuses a
        // plug-in that is not enabled.
        for (Method m : listener.getClass().getMethods()) {
            EventHandler handler = m.getAnnotation(EventHandler.class);
            if (handler != null && !m.isBridge() && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                m.setAccessible(true);
                handlers.add(new Registration(listener, m, m.getParameterTypes()[0], handler, plugin));
            }
        }
    }

    // In priority order, registration order within one; an exception in a handler is logged.
    @Override
    public void callEvent(Event event) {
        // No thread check is made: Bukkit refuses a synchronous event from a thread other than the
        // main one, while here any thread may call any event.
        List<Registration> list = new ArrayList<>(handlers);
        list.sort(Comparator.comparing((Registration r) -> r.handler().priority()));
        for (Registration r : list) {
            if (!r.type().isInstance(event)
                    || r.handler().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                r.method().invoke(r.listener(), event);
            } catch (InvocationTargetException e) {
                log("Could not pass event " + event.getEventName() + " to " + r.plugin().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                log("Could not pass event " + event.getEventName() + " to " + r.plugin().getName(), e);
            }
        }
    }

    // ---- services ----

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        services.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        RegisteredServiceProvider<T> best = null;
        for (RegisteredServiceProvider<?> r : services) {
            if (r.getService() == service && (best == null || r.getPriority().compareTo(best.getPriority()) > 0)) {
                best = (RegisteredServiceProvider<T>) r;
            }
        }
        return best;
    }

    // ---- scheduler: tasks run only in tick(), on the ticking thread ----

    private final class Task implements BukkitTask {
        private final int id = nextTaskId++;
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long due;
        private volatile boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            this.due = currentTick + Math.max(1, delay);
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    // period 0: once.
    private synchronized BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Runs in tick() on the ticking thread like any synchronous task; Bukkit runs it on a
        // worker thread instead.
        return schedule(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // Also runs only in tick() on the ticking thread, not on a worker thread as in Bukkit.
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        tasks.forEach(t -> t.cancelled |= t.plugin == plugin);
    }

    // n ticks pass; each runs the due tasks in scheduling order.
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            List<Task> due;
            synchronized (this) {
                currentTick++;
                tasks.removeIf(t -> t.cancelled || !t.plugin.isEnabled());
                due = tasks.stream().filter(t -> t.due <= currentTick).toList();
            }
            for (Task t : due) {
                if (t.cancelled) {
                    continue;
                }
                try {
                    t.runnable.run();
                } catch (Throwable e) {
                    log("Task #" + t.id + " of " + t.plugin.getName() + " failed", e);
                }
                synchronized (this) {
                    if (t.period > 0) {
                        t.due = currentTick + t.period;
                    } else {
                        tasks.remove(t);
                    }
                }
            }
        }
    }

    // ---- players and world ----

    // A player comes online at (0.5, 65, 0.5) in "world"; op holds every permission.
    public StandInPlayer join(String name, boolean op) {
        StandInPlayer player = (StandInPlayer) getPlayer(name);
        if (player == null) {
            player = new StandInPlayer(this, name, new Location(world, 0.5, 65, 0.5));
            // No PlayerJoinEvent is called here, unlike a player joining a Bukkit server.
            online.put(player.getUniqueId(), player);
            knownNames.put(player.getUniqueId(), name);
            out.println(name + " joined the game");
        }
        player.setOp(op);
        return player;
    }

    @Override
    public Player getPlayer(String name) {
        // Only a whole name, ignoring case, matches; Bukkit's getPlayer(String) also takes a name
        // prefix and picks the closest match, which gives null here.
        return online.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayer(UUID id) {
        return online.get(id);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayer(name);
        if (player != null) {
            return player;
        }
        UUID id = offlineUuid(name);
        knownNames.putIfAbsent(id, name);
        return getOfflinePlayer(id);
    }

    // A uuid never seen has no name.
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = getPlayer(id);
        return player != null ? player : new OfflinePlayer() {
            @Override
            public String getName() {
                return knownNames.get(id);
            }

            @Override
            public UUID getUniqueId() {
                return id;
            }

            @Override
            public boolean isOnline() {
                return getPlayer(id) != null;
            }
        };
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public World getWorld(String name) {
        // The name must match exactly, case included; Bukkit's world lookup ignores case.
        return world.getName().equals(name) ? world : null;
    }

    public StandInWorld getWorld() {
        return world;
    }

    @Override
    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        // Any size is accepted here; Bukkit's createInventory rejects sizes that are not a
        // multiple of 9 from 9 to 54.
        return new StandInInventory(holder, size, title);
    }

    public ConsoleSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    // ---- what players do ----

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    // A command line without '/'; false for an unknown command.
    public boolean dispatch(CommandSender sender, String line) {
        String[] parts = line.strip().replaceFirst("^/", "").split(" ");
        String label = parts[0].toLowerCase(Locale.ROOT);
        PluginCommand command = commands.get(label);
        if (command == null || !command.getPlugin().isEnabled()) {
            sender.sendMessage(Component.text("Bilinmeyen komut."));
            return false;
        }
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        try {
            // The executor runs without the command's permission check; Bukkit first tests the
            // sender against the command's permission and stops there if it fails.
            if (command.getExecutor() == null || !command.getExecutor().onCommand(sender, command, label, args)) {
                sender.sendMessage(Component.text(command.getUsage().replace("<command>", label)));
            }
        } catch (Throwable e) {
            log("Unhandled exception executing command '" + line + "' in " + command.getPlugin().getName(), e);
            sender.sendMessage(Component.text("An internal error occurred while attempting to perform this command"));
        }
        return true;
    }

    // Completions of the last word; a trailing space starts an empty last argument.
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.replaceFirst("^/", "").split(" ", -1);
        String label = parts[0].toLowerCase(Locale.ROOT);
        if (parts.length == 1) {
            return commands.entrySet().stream().filter(e -> e.getKey().startsWith(label)
                    && e.getValue().getPlugin().isEnabled()).map(Map.Entry::getKey).sorted().toList();
        }
        PluginCommand command = commands.get(label);
        if (command == null || !command.getPlugin().isEnabled()) {
            return List.of();
        }
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        List<String> result = null;
        try {
            if (command.getTabCompleter() != null) {
                result = command.getTabCompleter().onTabComplete(sender, command, label, args);
            }
        } catch (Throwable e) {
            log("Unhandled exception completing '" + line + "' in " + command.getPlugin().getName(), e);
            return List.of();
        }
        if (result != null) {
            return result;
        }
        // No completer or none given: online player names, as Bukkit does.
        String last = args[args.length - 1].toLowerCase(Locale.ROOT);
        // Names come in join order and every online player is offered; Bukkit sorts them ignoring
        // case and offers only players the sender can see.
        return online.values().stream().map(Player::getName)
                .filter(n -> n.toLowerCase(Locale.ROOT).startsWith(last)).toList();
    }

    // Raw slots below the menu's size are the menu, the next 36 the player's own inventory.
    public void click(StandInPlayer player, int rawSlot, ClickType type) {
        StandInInventory top = player.getTopInventory();
        if (top == null) {
            return;
        }
        Inventory clicked = null;
        int slot = rawSlot;
        if (rawSlot >= 0 && rawSlot < top.getSize()) {
            clicked = top;
        } else if (rawSlot >= top.getSize() && rawSlot < top.getSize() + 36) {
            clicked = player.getInventory();
            slot = rawSlot - top.getSize();
        }
        InventoryClickEvent event = new InventoryClickEvent(player, top, clicked, rawSlot, slot, type);
        callEvent(event);
        // An uncancelled click in the menu just empties the slot, and one in the player's own
        // inventory changes nothing; on Bukkit the item moves by the click type, for instance onto
        // the cursor.
        if (!event.isCancelled() && clicked == top) {
            top.setItem(slot, null);
        }
    }

    // Unless a listener cancels it, every online player gets "<Name> message".
    public void chat(StandInPlayer player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, message, new LinkedHashSet<>(online.values()));
        callEvent(event);
        if (!event.isCancelled()) {
            // A format set by a listener is ignored and the plain name is used; Bukkit builds the
            // line from the event's format, "<%1$s> %2$s" by default, with the display name.
            Component text = Component.text("<" + player.getName() + "> " + event.getMessage());
            event.getRecipients().forEach(p -> p.sendMessage(text));
        }
    }

    public Item drop(Material material, int amount, double x, double y, double z) {
        return world.dropItem(new Location(world, x, y, z), new ItemStack(material, amount));
    }
}
