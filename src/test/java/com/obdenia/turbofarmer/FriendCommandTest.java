/*
 * Exercises the add-friend and remove-friend subcommands of /ciftci for an owner whose island has
 * Ayse as a member. The first case follows a grant and a revoke through the reply text, isFriend,
 * the friends table, and whether Ayse can open the menu. The second case walks through each
 * refusal and checks that none of them adds a row. It also checks that adding the same friend
 * twice keeps a single entry.
 */
package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class FriendCommandTest extends ServerTest {

    @Test
    void addingAndRemovingAMemberGrantsAndTakesBackAccess() throws Exception {
        StandInPlayer ayse = server.join("Ayse", false);
        // Ayse must be an island member, since adding a player who is not one is refused.
        StandInPlayer ali = owner("Ali", 0, ayse);
        String id = activated(ali);

        command(ali, "ciftci arkadasekle Ayse");
        assertEquals("[Çiftçi] Ayse artık çiftçiye erişebilir.", last(ali));
        assertTrue(plugin.getDatabaseManager().isFriend(id, ayse.getUniqueId().toString()));
        assertRows(1, "SELECT 1 FROM friends WHERE island_uuid = ? AND player_uuid = ?",
                id, ayse.getUniqueId().toString());
        command(ayse, "ciftci");
        assertTrue(menu(ayse).startsWith("Çiftçi Menüsü"), menu(ayse));

        command(ali, "ciftci arkadascikar Ayse");
        assertEquals("[Çiftçi] Ayse artık çiftçiye erişemez.", last(ali));
        assertFalse(plugin.getDatabaseManager().isFriend(id, ayse.getUniqueId().toString()));
        assertRows(0, "SELECT 1 FROM friends");
        // Closing Ayse's menu first makes the empty menu(ayse) below prove that no new menu
        // opened.
        ayse.closeInventory();
        command(ayse, "ciftci");
        assertEquals("[Çiftçi] Bunun için yetkin yok.", last(ayse));
        assertEquals("", menu(ayse));
    }

    @Test
    void refusals() {
        StandInPlayer ayse = server.join("Ayse", false);
        server.join("Veli", false);
        StandInPlayer ali = owner("Ali", 0, ayse);
        String id = activated(ali);

        command(ali, "ciftci arkadasekle Veli");
        // Veli is online but not a member of the island, so the add is refused.
        assertEquals("[Çiftçi] Veli adanın üyesi değil.", last(ali));
        command(ali, "ciftci arkadasekle Ali");
        assertEquals("[Çiftçi] Kendini arkadaş olarak ekleyemezsin.", last(ali));
        command(ali, "ciftci arkadasekle Mehmet");
        // Mehmet never joined, so the name lookup fails as an offline player for both add and
        // remove.
        assertEquals("[Çiftçi] Mehmet adlı oyuncu çevrimiçi değil.", last(ali));
        command(ali, "ciftci arkadascikar Ayse");
        // Ayse is a member but has not been added yet, so removing her is refused.
        assertEquals("[Çiftçi] Ayse arkadaş listende değil.", last(ali));
        command(ali, "ciftci arkadascikar Mehmet");
        assertEquals("[Çiftçi] Mehmet adlı oyuncu çevrimiçi değil.", last(ali));
        command(ayse, "ciftci arkadasekle Ayse");
        // Only the owner may manage friends; Ayse is a member but not the owner.
        assertEquals("[Çiftçi] Bunun için yetkin yok.", last(ayse));
        assertTrue(plugin.getDatabaseManager().getFriends(id).isEmpty());

        command(ali, "ciftci arkadasekle Ayse");
        command(ali, "ciftci arkadasekle Ayse");
        assertEquals("[Çiftçi] Ayse zaten erişebiliyor.", last(ali));
        // The repeated add is answered with the already-has-access reply and stores nothing more.
        assertEquals(1, plugin.getDatabaseManager().getFriends(id).size());
    }
}
