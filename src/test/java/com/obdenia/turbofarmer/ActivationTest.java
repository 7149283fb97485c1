package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.hooks.HookedPlugins;

class ActivationTest extends ServerTest {

    @Test
    void firstOpenChargesTheOwnerOnceAndOpensTheMainMenu() {
        StandInPlayer ali = owner("Ali", 2_000_000);
        command(ali, "ciftci");
        assertEquals(1_000_000, balance(ali), 0.001);
        assertTrue(last(ali).contains("1,000,000.00"), last(ali));
        assertTrue(menu(ali).startsWith("Çiftçi Menüsü"), menu(ali));
        String islandId = plugin.getIslandHook().getIslandId(ali);
        assertTrue(plugin.getDatabaseManager().getIsland(islandId).isActivated());

        command(ali, "ciftci");
        assertEquals(1_000_000, balance(ali), 0.001);
    }

    @Test
    void tooLittleMoneyActivatesNothing() {
        StandInPlayer ali = owner("Ali", 999_999);
        command(ali, "ciftci");
        assertEquals("[Çiftçi] Etkinleştirme için 1,000,000.00 gerekli.", last(ali));
        assertEquals(999_999, balance(ali), 0.001);
        assertNull(plugin.getDatabaseManager().getIsland(plugin.getIslandHook().getIslandId(ali)));
        assertEquals("", menu(ali));
    }

    @Test
    void consoleStrangerAndMemberCannotActivate() {
        server.dispatch(server.getConsoleSender(), "ciftci");
        assertEquals(1, server.getConsoleSender().getMessages().size());
        assertTrue(server.getConsoleSender().getMessages().get(0).endsWith("sadece oyuncular kullanabilir."));

        StandInPlayer admin = server.join("Admin", true);
        HookedPlugins.economy().setBalance(admin, 2_000_000);
        command(admin, "ciftci");
        assertEquals("[Çiftçi] Etkinleştirilmiş bir adan yok.", last(admin));
        assertEquals(2_000_000, balance(admin), 0.001);

        StandInPlayer ayse = server.join("Ayse", false);
        HookedPlugins.economy().setBalance(ayse, 2_000_000);
        StandInPlayer ali = owner("Ali", 0, ayse);
        command(ayse, "ciftci");
        assertEquals("[Çiftçi] Etkinleştirilmiş bir adan yok.", last(ayse));
        assertEquals(2_000_000, balance(ayse), 0.001);
        assertEquals(0, plugin.getDatabaseManager().getIslandCache().size());

        activated(ali);
        command(ayse, "ciftci");
        assertEquals("", menu(ayse));
        assertEquals("[Çiftçi] Bunun için yetkin yok.", last(ayse));
    }
}
