/*
 * Checks the main menu's buttons and that it cannot be emptied. Slot 10 opens storage, 14 opens
 * friends access and 12 opens settings, and slot 49 of the submenus returns to the main menu.
 * Slots 16 and 26 close it. Left clicks, a right click and a drag leave the menu unchanged.
 */
package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class MainMenuTest extends ServerTest {

    @Test
    void buttonsOpenTheMenusAndBackReturns() {
        StandInPlayer ali = owner("Ali", 0);
        activated(ali);
        click(ali, 10);
        assertTrue(menu(ali).startsWith("Depo | Sayfa 1/1"), menu(ali));
        click(ali, 49);
        assertTrue(menu(ali).startsWith("Çiftçi Menüsü"), menu(ali));
        click(ali, 14);
        assertTrue(menu(ali).startsWith("Arkadaş Erişimi"), menu(ali));
        click(ali, 49);
        click(ali, 12);
        assertTrue(menu(ali).startsWith("Çiftçi Ayarları"), menu(ali));

        command(ali, "ciftci");
        // Slot 16 closes the menu and places the farmer NPC, with the same reply as the npc
        // subcommand.
        click(ali, 16);
        assertEquals("", menu(ali));
        assertTrue(last(ali).contains("adaya yerleşti"), last(ali));
        command(ali, "ciftci");
        click(ali, 26);
        assertEquals("", menu(ali));
        // Slot 26 closes the menu, and the GUI manager no longer tracks it for this player.
        assertNull(plugin.getGuiManager().getOpenGui(ali.getUniqueId()));
    }

    @Test
    void clicksAndDragsTakeNothingOut() {
        StandInPlayer ali = owner("Ali", 0);
        activated(ali);
        String before = menu(ali);
        click(ali, 4);
        click(ali, 0);
        server.click(ali, 30, ClickType.RIGHT);
        // Comparing the whole describe() text shows that no slot lost or changed its item.
        assertEquals(before, menu(ali));
        InventoryDragEvent drag = new InventoryDragEvent(ali, ali.getTopInventory(), Set.of(4, 5));
        server.callEvent(drag);
        // Drags across top-inventory slots must be cancelled too, or items could be moved in or
        // out.
        assertTrue(drag.isCancelled());
    }
}
