/*
 * Exercises the paged storage menu opened from main-menu slot 10, with entries sorted by material
 * name. A left click sells one stack and a right click sells all, minus a 5% tax. The sale adds
 * money, writes transactions and raises total earnings. A click on a slot whose material changed
 * since drawing sells nothing. Pages of 45 move with slots 53 and 45.
 */
package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import com.obdenia.turbofarmer.database.DatabaseManager;

import standin.StandInPlayer;

class StorageMenuTest extends ServerTest {

    @Test
    void leftAndRightClickSellLessTaxAndRaiseTheEarnings() throws Exception {
        StandInPlayer ali = owner("Ali", 0);
        String id = activated(ali);
        DatabaseManager db = plugin.getDatabaseManager();
        db.addToStorage(id, Material.STONE, 10);
        db.addToStorage(id, Material.WHEAT, 200);
        click(ali, 10);
        click(ali, 0);
        // STONE sorts before WHEAT into slot 0 and has no price, so it stays stored.
        assertTrue(last(ali).endsWith("Stone satılamaz: fiyatı yok."), last(ali));
        assertEquals(10, db.getStoredAmount(id, Material.STONE));

        click(ali, 1);
        // 64 wheat at 2.00 is 128.00; the 5% tax of 6.40 leaves 121.60.
        assertTrue(last(ali).endsWith("64 adet Buğday satıldı: +121.60 (vergi %5.0: 6.40)"), last(ali));
        assertEquals(121.6, balance(ali), 0.001);
        // 200 - 64 leaves 136.
        assertTrue(slot(ali, 1).contains("WHEAT x64 Buğday | Miktar: 136"), menu(ali));
        server.click(ali, 1, ClickType.RIGHT);
        // The 136 left is 272.00 less 13.60 tax = 258.40, and 121.60 + 258.40 = 380.
        assertEquals(380, balance(ali), 0.001);
        assertEquals(0, db.getStoredAmount(id, Material.WHEAT));
        // An emptied material drops out of the menu.
        assertEquals("", slot(ali, 1));
        assertRows(2, "SELECT 1 FROM transactions WHERE type = ? AND island_uuid = ?", "SATIS", id);
        assertRows(0, "SELECT 1 FROM storage WHERE material = ?", "WHEAT");
        // Comparing above 379.99 allows for floating-point rounding in the stored total.
        assertRows(1, "SELECT 1 FROM islands WHERE total_earned > ?", "379.99");
        click(ali, 49);
        assertTrue(menu(ali).contains("Kazanç: 380.00"), menu(ali));
    }

    @Test
    void aClickOnACropThatMovedSellsNothingAndShowsTheStorageAsItIs() {
        StandInPlayer ali = owner("Ali", 0);
        String id = activated(ali);
        server.drop(Material.WHEAT, 10, 1, 65, 1);
        server.tick(105);
        click(ali, 10);
        server.drop(Material.BEETROOT, 5, 2, 65, 2);
        server.tick(100);
        // The menu was drawn with WHEAT at slot 0, but BEETROOT now sorts there, so this click
        // sells neither.
        click(ali, 0);
        assertEquals(0, balance(ali), 0.001);
        assertEquals(5, plugin.getDatabaseManager().getStoredAmount(id, Material.BEETROOT));
        assertTrue(slot(ali, 0).contains("BEETROOT x5") && slot(ali, 1).contains("WHEAT x10"), menu(ali));
        click(ali, 1);
        // 10 wheat: 20.00 less 1.00 tax = 19.00.
        assertTrue(last(ali).endsWith("10 adet Buğday satıldı: +19.00 (vergi %5.0: 1.00)"), last(ali));
    }

    @Test
    void pagesGoForwardAndBack() {
        StandInPlayer ali = owner("Ali", 0);
        String id = activated(ali);
        // 45 materials named before WHEAT plus WHEAT make 46 entries, one more than a page holds.
        Stream.of(Material.values()).map(Enum::name).filter(n -> n.compareTo("WHEAT") < 0 && !n.equals("AIR"))
                .sorted().limit(45).forEach(n -> plugin.getDatabaseManager().addToStorage(id, Material.valueOf(n), 1));
        plugin.getDatabaseManager().addToStorage(id, Material.WHEAT, 5);
        click(ali, 10);
        assertTrue(menu(ali).startsWith("Depo | Sayfa 1/2"), menu(ali));
        // On the first page the back slot 45 holds only a filler pane.
        assertTrue(slot(ali, 45).startsWith("45: GREEN_STAINED_GLASS_PANE"), menu(ali));
        click(ali, 53);
        assertTrue(menu(ali).startsWith("Depo | Sayfa 2/2"), menu(ali));
        assertTrue(slot(ali, 0).contains("WHEAT x5"), menu(ali));
        assertTrue(slot(ali, 53).startsWith("53: GREEN_STAINED_GLASS_PANE"), menu(ali));
        click(ali, 45);
        assertTrue(menu(ali).startsWith("Depo | Sayfa 1/2"), menu(ali));
        click(ali, 53);
        server.click(ali, 0, ClickType.RIGHT);
        // Selling all of page 2's wheat leaves 45 entries, so the view falls back to the single
        // page.
        assertTrue(menu(ali).startsWith("Depo | Sayfa 1/1"), menu(ali));
        click(ali, 0);
        // Slot 0 of the single page holds a material with no price.
        assertTrue(last(ali).endsWith("Arrow satılamaz: fiyatı yok."), last(ali));
    }
}
