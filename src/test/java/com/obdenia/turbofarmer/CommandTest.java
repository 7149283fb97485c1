package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class CommandTest extends ServerTest {

    @Test
    void helpShowsAdminLinesOnlyToAdminsAndUnknownPointsToHelp() {
        StandInPlayer ali = server.join("Ali", false);
        StandInPlayer admin = server.join("Admin", true);
        command(ali, "ciftci yardim");
        assertEquals(5, ali.getMessages().size());
        assertEquals("--- Çiftçi Komutları ---", ali.getMessages().get(0));
        assertTrue(ali.getMessages().stream().noneMatch(m -> m.contains("admin")));
        command(admin, "farmer help");
        assertEquals(11, admin.getMessages().size());
        assertEquals("/ciftci admin depobosalt <oyuncu> - Depoyu boşaltır", last(admin));

        command(ali, "ciftci sat");
        assertEquals("[Çiftçi] Bilinmeyen komut. /ciftci yardim", last(ali));
    }

    @Test
    void tabCompletion() {
        StandInPlayer ali = server.join("Ali", false);
        StandInPlayer admin = server.join("Admin", true);
        server.join("Ayse", false);
        assertEquals(List.of("npc", "arkadasekle", "arkadascikar", "yardim"), server.tabComplete(ali, "ciftci "));
        assertEquals(List.of("arkadasekle", "arkadascikar"), server.tabComplete(ali, "ciftci a"));
        assertEquals(List.of("arkadasekle", "arkadascikar", "admin"), server.tabComplete(admin, "ciftci A"));
        assertEquals(List.of("Ayse"), server.tabComplete(ali, "ciftci arkadascikar aY"));
        assertEquals(List.of(), server.tabComplete(ali, "ciftci admin "));
        assertEquals(List.of("sil", "seviyeayarla"), server.tabComplete(admin, "ciftci admin s"));
        assertEquals(List.of("Admin"), server.tabComplete(admin, "ciftci admin bilgi Ad"));
        assertEquals(List.of(), server.tabComplete(admin, "ciftci admin yenile "));
        assertEquals(List.of("1", "2", "3", "4", "5"), server.tabComplete(admin, "ciftci admin seviyeayarla Ali "));
    }
}
