/*
 * Exercises the farmer settings menu reached through main-menu slot 12. Slot 10 toggles
 * auto-collect, and the test checks the chat reply, the dye icon, the FarmIsland and the islands
 * row. Slot 12 buys storage levels with economy money up to level 5. Slot 22 closes the menu and
 * renames the NPC from the next chat line, which can be cancelled or rejected as too long.
 */
package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.obdenia.turbofarmer.models.FarmIsland;

import standin.StandInPlayer;
import standin.hooks.HookedPlugins;

class SettingsMenuTest extends ServerTest {

    @Test
    void autoCollectSwitchesAndIsSaved() throws Exception {
        StandInPlayer ali = owner("Ali", 0);
        String id = activated(ali);
        click(ali, 12);
        click(ali, 10);
        assertTrue(last(ali).endsWith("Otomatik toplama: KAPALI"), last(ali));
        // The icon follows the state: GRAY_DYE for off, LIME_DYE for on.
        assertTrue(slot(ali, 10).contains("GRAY_DYE"), menu(ali));
        assertFalse(plugin.getDatabaseManager().getIsland(id).isAutoCollect());
        assertRows(1, "SELECT 1 FROM islands WHERE uuid = ? AND auto_collect = 0", id);
        click(ali, 10);
        assertTrue(last(ali).endsWith("Otomatik toplama: AÇIK"), last(ali));
        assertTrue(slot(ali, 10).contains("LIME_DYE"), menu(ali));
    }

    @Test
    void storageLevelsAreBoughtUpToTheLast() throws Exception {
        StandInPlayer ali = owner("Ali", 0);
        String id = activated(ali);
        FarmIsland island = plugin.getDatabaseManager().getIsland(id);
        click(ali, 12);
        click(ali, 12);
        // Level 2 costs 250,000 and the balance is 0, so nothing is bought.
        assertTrue(last(ali).endsWith("Yükseltme için 250,000.00 gerekli."), last(ali));
        assertEquals(1, island.getStorageLevel());

        HookedPlugins.economy().setBalance(ali, 300_000);
        click(ali, 12);
        assertTrue(last(ali).endsWith("Depo 2. seviyeye yükseltildi! Kapasite: 100000"), last(ali));
        // 300,000 minus the 250,000 price leaves 50,000.
        assertEquals(50_000, balance(ali), 0.001);
        // The icon is redrawn at once with the new capacity and the price of the next level.
        assertTrue(slot(ali, 12).contains("Seviye: 2 | Kapasite: 100000 | Sonraki seviye: 500000"), menu(ali));
        assertRows(1, "SELECT 1 FROM islands WHERE uuid = ? AND storage_level = 2", id);

        HookedPlugins.economy().setBalance(ali, 4_000_000);
        click(ali, 12);
        click(ali, 12);
        click(ali, 12);
        assertEquals(5, island.getStorageLevel());
        // Levels 3 to 5 together use up exactly the 4,000,000.
        assertEquals(0, balance(ali), 0.001);
        assertTrue(slot(ali, 12).contains("Maksimum Seviyeye Ulaşıldı"), menu(ali));
        HookedPlugins.economy().setBalance(ali, 9_000_000);
        click(ali, 12);
        assertTrue(last(ali).endsWith("Depo zaten en yüksek seviyede."), last(ali));
        // At the top level the click charges nothing.
        assertEquals(9_000_000, balance(ali), 0.001);
    }

    @Test
    void npcIsRenamedThroughChatUnlessCancelledOrTooLong() throws Exception {
        StandInPlayer veli = server.join("Veli", false);
        StandInPlayer ali = owner("Ali", 0);
        String id = activated(ali);
        FarmIsland island = plugin.getDatabaseManager().getIsland(id);
        click(ali, 12);
        click(ali, 22);
        // The menu closes so that the player can type the name in chat.
        assertEquals("", menu(ali));
        assertTrue(last(ali).contains("yeni adını sohbete yaz"), last(ali));
        server.chat(ali, "iptal");
        // One tick lets the plugin act on the chat line before the reply is read.
        server.tick(1);
        assertTrue(last(ali).endsWith("Ad değiştirme iptal edildi."), last(ali));
        assertTrue(menu(ali).startsWith("Çiftçi Ayarları"), menu(ali));

        click(ali, 22);
        // 19 characters, three more than the 16 allowed, so the name is rejected and stays null.
        server.chat(ali, "Bahçıvan Hasan Usta");
        server.tick(1);
        assertTrue(last(ali).endsWith("Ad en çok 16 karakter olabilir."), last(ali));
        assertNull(island.getNpcName());

        click(ali, 22);
        server.chat(ali, "Hasan");
        server.tick(1);
        assertTrue(last(ali).endsWith("Çiftçinin yeni adı: Hasan"), last(ali));
        assertTrue(slot(ali, 22).contains("Şu anki ad: Hasan"), menu(ali));
        assertRows(1, "SELECT 1 FROM islands WHERE npc_name = ?", "Hasan");
        // The chat lines read as a name are not broadcast, so Veli never sees them.
        assertTrue(veli.getMessages().stream().noneMatch(m -> m.contains("Hasan")), veli.getMessages().toString());
        server.chat(ali, "Merhaba");
        // After the rename, chat is handled normally again.
        assertEquals("<Ali> Merhaba", last(veli));
    }
}
