/*
 * Checks the values that the plugin's PlaceholderAPI expansion resolves for an activated island,
 * an island with no active farmer, and a player with no island. It also checks that placeholders
 * stay unresolved once the plugin is disabled.
 */
package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class PlaceholderTest extends ServerTest {

    /**
     * %turbofarmer_other% is not a known key, so it must come back unchanged.
     */
    private static final String TEXT = "%turbofarmer_activated% %turbofarmer_storage_used%/%turbofarmer_storage_max%"
            + " L%turbofarmer_storage_level% %turbofarmer_stored_wheat% %turbofarmer_stored_carrot%"
            + " %turbofarmer_total_collected% %turbofarmer_total_earned% %turbofarmer_npc_spawned%"
            + " %turbofarmer_balance% %turbofarmer_stored_nothing% %turbofarmer_other%";

    @Test
    void valuesOfAnActivatedIsland() {
        StandInPlayer ali = owner("Ali", 250);
        activated(ali);
        server.drop(Material.WHEAT, 30, 1, 64, 1);
        server.tick(102);
        assertEquals("false", PlaceholderAPI.setPlaceholders(ali, "%turbofarmer_npc_spawned%"));
        command(ali, "ciftci npc");
        // Traced: 30 wheat stored of 50000 at level 1, no carrots, 30 collected, nothing sold, NPC
        // now spawned. The 250.00 is the starting money, back after the activation charge; an
        // unstored material reads 0.
        assertEquals("true 30/50000 L1 30 0 30 0.00 true 250.00 0 %turbofarmer_other%",
                PlaceholderAPI.setPlaceholders(ali, TEXT));
    }

    @Test
    void islandsWithoutFarmerAndDisabledPlugin() {
        StandInPlayer ali = owner("Ali", 5);
        StandInPlayer bob = server.join("Bob", false);
        // Without activation the capacity reads 0 and the level 1. The balance is still the
        // player's 5.00.
        assertEquals("false 0/0 L1 0 0 0 0.00 false 5.00 0 %turbofarmer_other%",
                PlaceholderAPI.setPlaceholders(ali, TEXT));
        // Bob owns no island, so he gets N/A.
        assertEquals("N/A", PlaceholderAPI.setPlaceholders(bob, "%turbofarmer_stored_wheat%"));
        server.disablePlugin(plugin);
        assertEquals("%turbofarmer_activated%", PlaceholderAPI.setPlaceholders(ali, "%turbofarmer_activated%"));
    }
}
