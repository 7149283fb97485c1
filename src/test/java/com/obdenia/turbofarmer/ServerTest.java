package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Item;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.hooks.HookedPlugins;

/**
 * Runs the plug-in inside the stand-in server from stubs/, as the server loads it: each test has its own server
 * folder and database.
 */
public abstract class ServerTest {

    @TempDir
    protected Path root;
    protected StandInServer server;
    protected TurboFarmer plugin;

    @BeforeEach
    void startServer() throws IOException {
        restart("", "");
    }

    @AfterEach
    void stopServer() {
        server.shutdown();
    }

    /** The bundled config.yml with the database in this test's folder, and one line replaced. */
    protected void writeConfig(String line, String replacement) throws IOException {
        Path config = root.resolve("plugins/TurboFarmer/config.yml");
        Files.createDirectories(config.getParent());
        String text = Files.readString(Path.of("target/classes/config.yml"))
                .replace("plugins/TurboFarmer/data.db", root.resolve("data.db").toString());
        Files.writeString(config, line.isEmpty() ? text : text.replace(line, replacement));
    }

    /** Stops the server, if any, and starts a new one on the same folder with one config line replaced. */
    protected void restart(String line, String replacement) throws IOException {
        if (server != null) {
            server.shutdown();
        }
        server = new StandInServer(root.toFile());
        HookedPlugins.enableAll(server);
        writeConfig(line, replacement);
        plugin = (TurboFarmer) server.loadPlugin(new File("target/classes"));
        server.enablePlugin(plugin);
    }

    /** A player with that much money who owns an island with these members. */
    protected StandInPlayer owner(String name, double money, OfflinePlayer... members) {
        StandInPlayer player = server.join(name, false);
        HookedPlugins.economy().setBalance(player, money);
        HookedPlugins.createIsland(player, List.of(members));
        return player;
    }

    /** An owner whose farmer is activated through /ciftci; gives the island id. */
    protected String activated(StandInPlayer owner) {
        HookedPlugins.economy().setBalance(owner, balance(owner) + 1_000_000);
        command(owner, "ciftci");
        owner.clearMessages();
        return plugin.getIslandHook().getIslandId(owner);
    }

    protected void command(StandInPlayer player, String line) {
        server.dispatch(player, line);
    }

    protected static String last(StandInPlayer player) {
        List<String> messages = player.getMessages();
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    protected static String menu(StandInPlayer player) {
        return player.getTopInventory() == null ? "" : String.join("\n", player.getTopInventory().describe());
    }

    /** The describe() line of one slot of the open menu, or "". */
    protected static String slot(StandInPlayer player, int slot) {
        return menu(player).lines().filter(l -> l.startsWith(slot + ": ")).findFirst().orElse("");
    }

    /** The items lying in the world, as TYPExAMOUNT, sorted. */
    protected List<String> lying() {
        return server.getWorld().getEntities().stream()
                .map(e -> ((Item) e).getItemStack()).map(s -> s.getType() + "x" + s.getAmount()).sorted().toList();
    }

    protected void click(StandInPlayer player, int slot) {
        server.click(player, slot, ClickType.LEFT);
    }

    protected static double balance(OfflinePlayer player) {
        return HookedPlugins.economy().getBalance(player);
    }

    /** Counts rows of the plug-in's database. */
    protected int rows(String sql, String... values) {
        try (Connection conn = plugin.getDatabaseManager().getDataSource().getConnection();
                PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setString(i + 1, values[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                int n = 0;
                while (rs.next()) {
                    n++;
                }
                return n;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Once the database's background writes are done, the query finds n rows. */
    protected void assertRows(int n, String sql, String... values) throws InterruptedException {
        await(() -> rows(sql, values) == n);
        assertEquals(n, rows(sql, values), sql);
    }

    /** Waits for the database's background writes. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
