// Stand-in for the Minecraft server console: one line a command, each a thing the server or a player does.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.inventory.ClickType;
import standin.hooks.HookedPlugins;

public class Console {
    private static final String HELP = """
            join <player> [op]                 a player comes online (op: holds every permission)
            money <player> <amount>            sets the balance
            balance <player>                   prints the balance
            island <owner> [member...]         creates the owner's island in both island plug-ins
            <player>: /<command line>          the player types a command (console: /... the console does)
            tab <player> <command line>        prints the completions
            menu <player>                      prints the open menu
            click <player> <slot> [left|right|shift]   the player clicks a slot of the open menu
            close <player>                     the player closes the menu
            chat <player> <message>            the player says something in chat
            drop <material> <amount> <x> <y> <z>       an item falls at that place
            items                              lists the items lying in the world
            tick [n]                           n server ticks pass (1 if left out)
            npcclick <player> <npc-id>         the player right-clicks a Citizens NPC
            papi <player> <text>               prints the text with its placeholders filled
            region <x1> <z1> <x2> <z2>         a WorldGuard region without members
            disband <owner>                    the island plug-ins delete the owner's island
            stop                               disables the plug-ins and ends""";
    private static final Pattern TAB = Pattern.compile("\\s*tab\\s+(\\S+)\\s+/?(.*)", Pattern.CASE_INSENSITIVE);

    private final StandInServer server;

    public Console(StandInServer server) {
        this.server = server;
    }

    private void print(String text) {
        server.out.println(text);
    }

    private StandInPlayer online(String name) {
        StandInPlayer player = (StandInPlayer) server.getPlayer(name);
        if (player == null) {
            print(name + " is not online.");
        }
        return player;
    }

    // The text after the first n words.
    private static String rest(String line, int n) {
        return line.split("\\s+", n + 1)[n];
    }

    private void balance(OfflinePlayer player) {
        print("Balance of " + player.getName() + ": "
                + HookedPlugins.economy().format(HookedPlugins.economy().getBalance(player)));
    }

    // Runs one console line; false after stop.
    public boolean run(String line) {
        String text = line.strip();
        if (text.isEmpty() || text.startsWith("#")) {
            return true;
        }
        String[] w = text.split("\\s+");
        String cmd = w[0].toLowerCase(Locale.ROOT);
        try {
            if (cmd.length() > 1 && cmd.endsWith(":")) {
                String who = w[0].substring(0, w[0].length() - 1);
                String command = text.substring(w[0].length()).strip();
                CommandSender sender = who.equalsIgnoreCase("console") ? server.getConsoleSender() : online(who);
                if (sender != null) {
                    server.dispatch(sender, command);
                }
                return true;
            }
            // These act as an online player named by the second word.
            StandInPlayer p = null;
            if (Set.of("menu", "click", "close", "chat", "npcclick", "papi").contains(cmd) && (p = online(w[1])) == null) {
                return true;
            }
            switch (cmd) {
                case "stop" -> {
                    return false;
                }
                case "help" -> print(HELP);
                case "join" -> server.join(w[1], w.length > 2 && w[2].equalsIgnoreCase("op"));
                case "money" -> {
                    OfflinePlayer player = server.getOfflinePlayer(w[1]);
                    HookedPlugins.economy().setBalance(player, Double.parseDouble(w[2]));
                    balance(player);
                }
                case "balance" -> balance(server.getOfflinePlayer(w[1]));
                case "island" -> {
                    List<OfflinePlayer> members = new ArrayList<>();
                    for (int i = 2; i < w.length; i++) {
                        members.add(server.getOfflinePlayer(w[i]));
                    }
                    print(HookedPlugins.createIsland(server.getOfflinePlayer(w[1]), members));
                }
                case "tab" -> {
                    // The raw line: a trailing space starts an empty last argument.
                    Matcher m = TAB.matcher(line);
                    if (!m.matches()) {
                        throw new IllegalArgumentException();
                    }
                    if ((p = online(m.group(1))) != null) {
                        List<String> found = server.tabComplete(p, m.group(2));
                        print(found.isEmpty() ? "(no completions)" : String.join(", ", found));
                    }
                }
                case "menu", "click" -> {
                    if (p.getTopInventory() == null) {
                        print(p.getName() + " has no menu open.");
                    } else if (cmd.equals("menu")) {
                        p.getTopInventory().describe().forEach(this::print);
                    } else {
                        String how = w.length > 3 ? w[3].toUpperCase(Locale.ROOT) : "LEFT";
                        server.click(p, Integer.parseInt(w[2]), ClickType.valueOf(how.equals("SHIFT") ? "SHIFT_LEFT" : how));
                    }
                }
                case "close" -> p.closeInventory();
                case "chat" -> server.chat(p, rest(text, 2));
                case "drop" -> {
                    Material material = Material.matchMaterial(w[1]);
                    if (material == null) {
                        print("Unknown material " + w[1]);
                    } else {
                        print("Dropped " + server.drop(material, Integer.parseInt(w[2]), Double.parseDouble(w[3]),
                                Double.parseDouble(w[4]), Double.parseDouble(w[5])));
                    }
                }
                case "items" -> {
                    List<Entity> items = server.getWorld().getEntities();
                    items.removeIf(e -> !(e instanceof Item));
                    if (items.isEmpty()) {
                        print("No items lying in the world.");
                    }
                    items.forEach(e -> print(e.toString()));
                }
                // Server time moves only through this command, where a real server runs its ticks
                // by itself, about 20 a second.
                case "tick" -> server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "npcclick" -> {
                    if (!HookedPlugins.npcClick(p, Integer.parseInt(w[2]))) {
                        print("No NPC with id " + w[2]);
                    }
                }
                case "papi" -> print(PlaceholderAPI.setPlaceholders(p, rest(text, 2)));
                case "region" -> {
                    int x1 = Integer.parseInt(w[1]);
                    int z1 = Integer.parseInt(w[2]);
                    int x2 = Integer.parseInt(w[3]);
                    int z2 = Integer.parseInt(w[4]);
                    HookedPlugins.addRegion(server.getWorld(), x1, z1, x2, z2);
                    print("Region added from " + x1 + " " + z1 + " to " + x2 + " " + z2);
                }
                case "disband" -> {
                    OfflinePlayer owner = server.getOfflinePlayer(w[1]);
                    print(HookedPlugins.disband(owner.getUniqueId()) ? "Island of " + owner.getName() + " disbanded."
                            : owner.getName() + " owns no island.");
                }
                default -> print("Unknown console command " + w[0] + "; help lists them.");
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            HELP.lines().filter(h -> h.startsWith(cmd + " ")).findFirst()
                    .ifPresentOrElse(h -> print("Usage: " + h), () -> print("Bad command: " + text));
        } catch (RuntimeException e) {
            server.log("Console command failed: " + text, e);
        }
        return true;
    }
}
