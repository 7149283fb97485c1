/*
 * Covers the farmer NPC's lifecycle and who may use it. The npc subcommand is refused before
 * activation. Once the farmer is active the command toggles: the first call spawns the NPC where
 * the player stands and stores its Citizens id, the second deletes it and stores -1.
 * Right-clicking the NPC opens the main menu only for the owner and added friends.
 */
package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.junit.jupiter.api.Test;

import com.obdenia.turbofarmer.models.FarmIsland;

import standin.StandInPlayer;
import standin.hooks.HookedPlugins;

class NpcTest extends ServerTest {

    private static final String NPC_ROW = "SELECT 1 FROM islands WHERE uuid = ? AND npc_id = ?";

    @Test
    void npcCommandSpawnsAtThePlayerThenRemoves() throws Exception {
        StandInPlayer ali = owner("Ali", 0);
        command(ali, "ciftci npc");
        // The refusal points back to /ciftci because the farmer is not active yet.
        assertEquals("[Çiftçi] Adanın çiftçisi henüz etkin değil. /ciftci", last(ali));
        String id = activated(ali);
        FarmIsland island = plugin.getDatabaseManager().getIsland(id);

        command(ali, "ciftci npc");
        assertEquals("[Çiftçi] Çiftçi Ali adaya yerleşti.", last(ali));
        NPC npc = CitizensAPI.getNPCRegistry().getById(island.getNpcId());
        assertTrue(npc.isSpawned());
        // Locations are compared through toString so that world and coordinates match as text.
        assertEquals(ali.getLocation().toString(), npc.getStoredLocation().toString());
        assertRows(1, NPC_ROW, id, String.valueOf(npc.getId()));

        command(ali, "ciftci npc");
        assertEquals("[Çiftçi] Çiftçi Ali adadan kaldırıldı.", last(ali));
        assertNull(CitizensAPI.getNPCRegistry().getById(npc.getId()));
        // -1 marks an island with no NPC, in memory and in the npc_id column alike.
        assertEquals(-1, island.getNpcId());
        assertRows(1, NPC_ROW, id, "-1");
    }

    @Test
    void rightClickOpensTheMenuForOwnerAndFriendOnly() {
        StandInPlayer ayse = server.join("Ayse", false);
        StandInPlayer veli = server.join("Veli", false);
        StandInPlayer mehmet = server.join("Mehmet", false);
        StandInPlayer ali = owner("Ali", 0, ayse, veli);
        activated(ali);
        command(ali, "ciftci npc");
        command(ali, "ciftci arkadasekle Ayse");
        // The island id comes from the hook, just as activated() finds it.
        int npc = plugin.getDatabaseManager().getIsland(plugin.getIslandHook().getIslandId(ali)).getNpcId();

        // activated() left the main menu open, so closing it lets the check below see a menu
        // opened by the NPC click.
        ali.closeInventory();
        for (StandInPlayer p : new StandInPlayer[] {ali, ayse}) {
            HookedPlugins.npcClick(p, npc);
            assertTrue(menu(p).startsWith("Çiftçi Menüsü"), p + ": " + menu(p));
        }
        // Veli is a member but not a friend, and Mehmet has no link to the island; both are
        // refused.
        for (StandInPlayer p : new StandInPlayer[] {veli, mehmet}) {
            HookedPlugins.npcClick(p, npc);
            assertEquals("[Çiftçi] Bunun için yetkin yok.", last(p));
            assertEquals("", menu(p));
        }
    }
}
