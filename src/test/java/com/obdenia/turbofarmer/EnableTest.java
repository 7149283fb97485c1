/*
 * Checks what enabling the plugin leaves behind: the four bundled YAML files in the plugin folder,
 * an SQLite file at the path the test config names, and the four tables. A second case starts a
 * separate server that registers only Vault and skips HookedPlugins.enableAll. There the plugin
 * must switch itself off after writing its files, so its command is then unknown.
 */
package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

class EnableTest extends ServerTest {

    private static final List<String> FILES = List.of("config.yml", "messages.yml", "gui.yml", "prices.yml");

    @Test
    void enableWritesTheFilesAndCreatesTheDatabase() throws Exception {
        assertTrue(plugin.isEnabled());
        for (String file : FILES) {
            assertTrue(Files.exists(root.resolve("plugins/TurboFarmer/" + file)), file);
        }
        assertTrue(Files.exists(root.resolve("data.db")));
        // sqlite_master has one row per table, so a count of 4 means each of the four named tables
        // exists.
        assertEquals(4, rows("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name IN ('islands', 'storage', 'friends', 'transactions')"));
    }

    @Test
    void withoutAnEconomyThePluginDisablesItself() throws Exception {
        server.shutdown();
        // A separate folder under root keeps this server's files apart from the one ServerTest
        // started.
        server = new StandInServer(root.resolve("bare").toFile());
        server.addStandInPlugin("Vault");
        TurboFarmer bare = (TurboFarmer) server.loadPlugin(new File("target/classes"));
        server.enablePlugin(bare);
        assertFalse(bare.isEnabled());
        Path folder = root.resolve("bare/plugins/TurboFarmer");
        for (String file : FILES) {
            // writeConfig is not called for this server, so each file must be the plugin's
            // unchanged copy of the bundled resource.
            assertEquals(Files.readString(Path.of("target/classes", file)), Files.readString(folder.resolve(file)));
        }
        StandInPlayer ali = server.join("Ali", false);
        command(ali, "ciftci");
        // The command was never registered because enabling stopped, so the server answers with
        // its own unknown-command text.
        assertEquals("Bilinmeyen komut.", last(ali));
    }
}
