/*
 * Drives the collection-filter menu, reached from the main menu through settings slot 12 and then
 * slot 14. The first case toggles crop entries and the list mode, then checks the FarmIsland in
 * memory and the islands row. The second case checks that auto-collect stores or leaves dropped
 * items as the filter says.
 */
package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import com.obdenia.turbofarmer.models.FarmIsland;

import standin.StandInPlayer;

class FilterMenuTest extends ServerTest {

    @Test
    void cropsAndModeToggleAndAreSaved() throws Exception {
        StandInPlayer ali = owner("Ali", 0);
        String id = activated(ali);
        FarmIsland island = plugin.getDatabaseManager().getIsland(id);
        click(ali, 12);
        click(ali, 14);
        assertTrue(menu(ali).startsWith("Toplama Filtreleri"), menu(ali));
        click(ali, 0);
        // The first click puts WHEAT in the list, and the default mode shows it as not collected.
        assertTrue(slot(ali, 0).contains("WHEAT x1 WHEAT |  | Durum: TOPLANMAYACAK"), menu(ali));
        click(ali, 1);
        assertEquals("WHEAT,CARROT", island.getFilteredItems());
        click(ali, 0);
        // Clicking an entry again removes it, leaving only CARROT.
        assertEquals("CARROT", island.getFilteredItems());
        click(ali, 49);
        assertEquals("WHITELIST", island.getFilterMode());
        assertTrue(slot(ali, 49).contains("WHITE_WOOL x1 Mod: Beyaz Liste"), menu(ali));
        // The list survives the mode switch: in whitelist mode the listed CARROT is collected and
        // the unlisted WHEAT is not.
        assertTrue(slot(ali, 1).contains("Durum: TOPLANACAK"), menu(ali));
        assertTrue(slot(ali, 0).contains("Durum: TOPLANMAYACAK"), menu(ali));
        // assertRows waits for the background write before counting.
        assertRows(1, "SELECT 1 FROM islands WHERE filter_mode = ? AND filter_items = ?", "WHITELIST", "CARROT");
        click(ali, 45);
        assertTrue(slot(ali, 14).contains("Mod: Beyaz Liste"), menu(ali));
    }

    @Test
    void autoCollectFollowsTheFilter() {
        StandInPlayer ali = owner("Ali", 0);
        String id = activated(ali);
        click(ali, 12);
        click(ali, 14);
        click(ali, 0);
        server.drop(Material.WHEAT, 10, 5, 65, 5);
        server.drop(Material.CARROT, 7, 20, 65, 30);
        // 110 ticks leaves time for at least one collection pass: the filtered wheat stays on the
        // ground and the carrots are stored.
        server.tick(110);
        assertEquals(0, plugin.getDatabaseManager().getStoredAmount(id, Material.WHEAT));
        assertEquals(7, plugin.getDatabaseManager().getStoredAmount(id, Material.CARROT));
        assertEquals(List.of("WHEATx10"), lying());

        click(ali, 49);
        server.drop(Material.POTATO, 3, 49, 65, 0);
        server.tick(100);
        // The 10 wheat left lying earlier are stored on the next pass once whitelist mode allows
        // them. This shows that a pass picks up items already on the ground.
        assertEquals(10, plugin.getDatabaseManager().getStoredAmount(id, Material.WHEAT));
        assertEquals(List.of("POTATOx3"), lying());
    }
}
