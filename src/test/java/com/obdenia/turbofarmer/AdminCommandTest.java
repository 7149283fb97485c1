package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.citizensnpcs.api.CitizensAPI;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import com.obdenia.turbofarmer.database.DatabaseManager;

import standin.StandInPlayer;

class AdminCommandTest extends ServerTest {

    private List<String> console(String line) {
        server.getConsoleSender().clearMessages();
        server.dispatch(server.getConsoleSender(), line);
        return server.getConsoleSender().getMessages();
    }

    @Test
    void levelInfoClearAndDeleteFromTheConsole() throws Exception {
        StandInPlayer ali = owner("Ali", 0);
        String id = activated(ali);
        command(ali, "ciftci npc");
        server.drop(Material.WHEAT, 100, 0, 64, 0);
        server.tick(102);
        DatabaseManager db = plugin.getDatabaseManager();
        assertEquals(100, db.getStoredAmount(id, Material.WHEAT));
        assertRows(1, "SELECT 1 FROM islands WHERE uuid = ? AND total_collected = 100", id);

        assertEquals(List.of("[Çiftçi] Ali adlı oyuncunun depo seviyesi 3 yapıldı."),
                console("ciftci admin seviyeayarla Ali 3"));
        assertEquals(List.of("[Çiftçi] Depo zaten en yüksek seviyede."), console("ciftci admin seviyeayarla Ali 6"));
        assertEquals(List.of("[Çiftçi] Depo zaten en yüksek seviyede."), console("ciftci admin seviyeayarla Ali 0"));
        assertEquals(3, db.getIsland(id).getStorageLevel());
        assertRows(1, "SELECT 1 FROM islands WHERE uuid = ? AND storage_level = 3", id);

        assertEquals(List.of("--- Ali çiftçi bilgisi ---", "Durum: Aktif", "Depo seviyesi: 3",
                "Filtre modu: BLACKLIST", "NPC: Var (ID:0)", "Toplanan: 100"),
                console("ciftci admin bilgi Ali").subList(0, 6));

        assertEquals(List.of("[Çiftçi] Ali adlı oyuncunun deposu boşaltıldı."), console("ciftci admin depobosalt Ali"));
        assertEquals(0, db.getStoredAmount(id, Material.WHEAT));
        assertRows(0, "SELECT 1 FROM storage WHERE island_uuid = ?", id);

        assertEquals(List.of("[Çiftçi] Ali adlı oyuncunun çiftçi verileri silindi."), console("ciftci admin sil Ali"));
        assertNull(db.getIsland(id));
        assertNull(CitizensAPI.getNPCRegistry().getById(0));
        assertRows(0, "SELECT 1 FROM islands WHERE uuid = ?", id);
        assertEquals(List.of("[Çiftçi] Ali adlı oyuncunun çiftçi adası yok."), console("ciftci admin bilgi Ali"));
    }

    @Test
    void giveActivatesFreeAndReloadReadsTheConfig() throws Exception {
        StandInPlayer ali = owner("Ali", 0);
        assertEquals(List.of("[Çiftçi] Ali adlı oyuncunun çiftçisi ücretsiz etkinleştirildi."),
                console("ciftci admin ver Ali"));
        command(ali, "ciftci");
        assertTrue(menu(ali).startsWith("Çiftçi Menüsü"), menu(ali));
        assertEquals(0, balance(ali), 0.001);
        assertEquals(List.of("[Çiftçi] Ali adlı oyuncunun çiftçisi zaten etkin."), console("ciftci admin ver Ali"));
        assertEquals(List.of("[Çiftçi] Mehmet adlı oyuncu çevrimiçi değil."), console("ciftci admin ver Mehmet"));

        writeConfig("aktiflesme-ucreti: 1000000", "aktiflesme-ucreti: 500");
        assertEquals(List.of("[Çiftçi] Ayarlar yeniden yüklendi."), console("ciftci admin yenile"));
        StandInPlayer veli = owner("Veli", 600);
        command(veli, "ciftci");
        assertEquals(100, balance(veli), 0.001);
    }

    @Test
    void refusedWithoutTheAdminPermission() {
        StandInPlayer ali = owner("Ali", 0);
        String id = activated(ali);
        command(ali, "ciftci admin sil Ali");
        assertEquals("[Çiftçi] Bunun için yetkin yok.", last(ali));
        command(ali, "ciftci admin seviyeayarla Ali 5");
        assertEquals("[Çiftçi] Bunun için yetkin yok.", last(ali));
        assertNotNull(plugin.getDatabaseManager().getIsland(id));
        assertEquals(1, plugin.getDatabaseManager().getIsland(id).getStorageLevel());
    }
}
