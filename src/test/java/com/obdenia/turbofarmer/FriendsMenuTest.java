/*
 * Drives the friends menu, which main-menu slot 14 opens and which lists island members with a
 * wool whose colour shows access. The owner's click on a member's entry toggles access, and the
 * test checks the chat reply, the wool, isFriend and the friends table. A member who is not the
 * owner is refused until made an operator.
 */
package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.hooks.HookedPlugins;

class FriendsMenuTest extends ServerTest {

    @Test
    void ownerGrantsAndTakesBackAccess() throws Exception {
        StandInPlayer veli = server.join("Veli", false);
        StandInPlayer ali = owner("Ali", 0, veli);
        String id = activated(ali);
        String sql = "SELECT 1 FROM friends WHERE island_uuid = ? AND player_uuid = ?";
        click(ali, 14);
        // Slot 0 holds the first member, shown as RED_WOOL while Veli has no access.
        assertTrue(slot(ali, 0).contains("RED_WOOL x1 Veli | Çiftçiye erişemez"), menu(ali));
        click(ali, 0);
        assertTrue(last(ali).endsWith("Veli artık çiftçiye erişebilir."), last(ali));
        assertTrue(slot(ali, 0).contains("LIME_WOOL x1 Veli | Çiftçiye erişebilir"), menu(ali));
        assertRows(1, sql, id, veli.getUniqueId().toString());
        click(ali, 0);
        assertTrue(last(ali).endsWith("Veli artık çiftçiye erişemez."), last(ali));
        assertTrue(slot(ali, 0).contains("RED_WOOL"), menu(ali));
        assertFalse(plugin.getDatabaseManager().isFriend(id, veli.getUniqueId().toString()));
        assertRows(0, sql, id, veli.getUniqueId().toString());
    }

    @Test
    void aMemberWhoIsNotTheOwnerIsRefused() {
        StandInPlayer veli = server.join("Veli", false);
        StandInPlayer ali = owner("Ali", 0, veli);
        String id = activated(ali);
        command(ali, "ciftci arkadasekle Veli");
        command(ali, "ciftci npc");
        // Veli opens the main menu by right-clicking the farmer NPC spawned above, which works
        // once he is a friend.
        HookedPlugins.npcClick(veli, plugin.getDatabaseManager().getIsland(id).getNpcId());
        click(veli, 14);
        click(veli, 0);
        assertTrue(last(veli).endsWith("Bunun için yetkin yok."), last(veli));
        assertTrue(plugin.getDatabaseManager().isFriend(id, veli.getUniqueId().toString()));
        assertTrue(slot(veli, 0).contains("LIME_WOOL"), menu(veli));

        veli.setOp(true);
        // As an operator the same click goes through, so operator status overrides the owner
        // check.
        click(veli, 0);
        assertTrue(last(veli).endsWith("Veli artık çiftçiye erişemez."), last(veli));
        assertFalse(plugin.getDatabaseManager().isFriend(id, veli.getUniqueId().toString()));
    }
}
