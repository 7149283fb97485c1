/*
 * Checks that ending an island through each supported island plugin removes all of the farmer's
 * data. The owner is told in a single chat line. A disband through the hook clears the island,
 * storage and friend rows and removes the Citizens NPC. A BentoBox reset event, and a
 * SuperiorSkyblock disband event after switching the config to that hook, each remove the island.
 */
package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;


import com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI;
import com.bgsoftware.superiorskyblock.api.events.IslandDisbandEvent;

import net.citizensnpcs.api.CitizensAPI;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.hooks.HookedPlugins;
import world.bentobox.bentobox.BentoBox;
import world.bentobox.bentobox.api.events.island.IslandResetEvent;

class IslandEventTest extends ServerTest {

    private static final String TOLD = "[Çiftçi] Adan sıfırlandı, çiftçi verilerin silindi.";
    /**
     * Unions the island, storage and friends rows, so one row per stored record for any island.
     */
    private static final String ROWS = "SELECT uuid FROM islands UNION ALL SELECT island_uuid FROM storage"
            + " UNION ALL SELECT island_uuid FROM friends";

    @Test
    void deletedIslandLosesFarmerDataAndNpc() throws Exception {
        StandInPlayer veli = server.join("Veli", false);
        StandInPlayer ali = owner("Ali", 0, veli);
        String id = activated(ali);
        command(ali, "ciftci npc");
        command(ali, "ciftci arkadasekle Veli");
        server.drop(Material.WHEAT, 5, 1, 64, 1);
        server.tick(102);
        int npc = plugin.getDatabaseManager().getIsland(id).getNpcId();
        assertTrue(CitizensAPI.getNPCRegistry().getById(npc).isSpawned());
        // Three rows from ROWS (island, WHEAT storage, Veli as friend) plus one more because
        // total_collected is 5 gives 4. That also proves the 5 dropped wheat were collected.
        assertRows(4, ROWS + " UNION ALL SELECT uuid FROM islands WHERE total_collected = 5");

        assertTrue(HookedPlugins.disband(ali.getUniqueId()));
        assertNull(plugin.getDatabaseManager().getIsland(id));
        assertEquals(0, plugin.getDatabaseManager().getStoredAmount(id, Material.WHEAT));
        assertFalse(plugin.getDatabaseManager().isFriend(id, veli.getUniqueId().toString()));
        // The NPC is deleted from the registry, not just despawned.
        assertNull(CitizensAPI.getNPCRegistry().getById(npc));
        assertEquals(TOLD, last(ali));
        assertRows(0, ROWS);
    }

    @Test
    void resetIslandLosesFarmerData() {
        StandInPlayer ali = owner("Ali", 0);
        String id = activated(ali);
        server.callEvent(new IslandResetEvent(
                BentoBox.getInstance().getIslands().getIsland(server.getWorld(), ali.getUniqueId())));
        assertFalse(plugin.getDatabaseManager().islandExists(id));
        assertEquals(TOLD, last(ali));
    }

    @Test
    void superiorDisbandDeletesFarmerData() throws Exception {
        // Replacing that config line makes the plugin use the SuperiorSkyblock hook after the
        // restart.
        restart("tercih: BENTOBOX", "tercih: SUPERIOR");
        StandInPlayer ali = owner("Ali", 0);
        String id = activated(ali);
        server.callEvent(new IslandDisbandEvent(SuperiorSkyblockAPI.getPlayer(ali.getUniqueId()).getIsland()));
        assertFalse(plugin.getDatabaseManager().islandExists(id));
        assertEquals(TOLD, last(ali));
    }
}
