package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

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
}
