/*
 * Checks that a restart on the same folder brings back what the database stored: activation,
 * auto-collect off, totals, stored crops and friends. A second case edits the balance column
 * directly while the server is down. It checks that the value is loaded and still stored after the
 * next restart.
 */
package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.sql.Connection;
import java.sql.DriverManager;

import com.obdenia.turbofarmer.models.FarmIsland;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class RestartTest extends ServerTest {

    @Test
    void islandStorageAndFriendsComeBack() throws Exception {
        StandInPlayer veli = server.join("Veli", false);
        StandInPlayer ali = owner("Ali", 0, veli);
        String id = activated(ali);
        command(ali, "ciftci arkadasekle Veli");
        server.drop(Material.WHEAT, 20, 1, 64, 1);
        server.tick(102);
        command(ali, "ciftci");
        click(ali, 12);
        // Settings slot 10 turns auto-collect off, so the reload can be seen to keep a non-default
        // value.
        click(ali, 10);
        assertRows(1, "SELECT 1 FROM friends");

        // An empty line and replacement rewrite the config unchanged.
        restart("", "");
        veli = server.join("Veli", false);
        // The new server knows no players or islands, so both players rejoin and the island is
        // created again.
        ali = owner("Ali", 0, veli);
        FarmIsland island = plugin.getDatabaseManager().getIsland(id);
        assertTrue(island.isActivated());
        assertFalse(island.isAutoCollect());
        assertEquals(20, island.getTotalCollected());
        assertEquals(20, plugin.getDatabaseManager().getStoredAmount(id, Material.WHEAT));
        command(veli, "ciftci");
        assertTrue(menu(veli).startsWith("Çiftçi Menüsü"), menu(veli));
        command(ali, "ciftci");
        // The island loads as activated, so /ciftci takes no second activation fee.
        assertEquals(0, balance(ali));
        assertTrue(menu(ali).contains("Toplanan: 20"), menu(ali));
    }

    @Test
    void aBalanceInTheTableIsKept() throws Exception {
        String id = activated(owner("Ali", 0));
        server.shutdown();
        try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + root.resolve("data.db"))) {
            conn.createStatement().executeUpdate("UPDATE islands SET balance = 250");
        }
        // The server is already shut down, so null keeps restart from shutting it down again.
        server = null;
        restart("", "");
        assertEquals(250, plugin.getDatabaseManager().getIsland(id).getBalance());
        // A second restart shows that the save on shutdown did not overwrite the balance.
        restart("", "");
        assertRows(1, "SELECT 1 FROM islands WHERE balance = 250");
    }
}
