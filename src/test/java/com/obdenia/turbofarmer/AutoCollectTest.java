package com.obdenia.turbofarmer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.hooks.HookedPlugins;

class AutoCollectTest extends ServerTest {

    private int stored(String id, Material material) {
        return plugin.getDatabaseManager().getStoredAmount(id, material);
    }

    @Test
    void storesSupportedCropsOnTheIslandAfterTheInterval() throws Exception {
        String id = activated(owner("Ali", 0));
        HookedPlugins.addRegion(server.getWorld(), 20, 20, 30, 30);
        server.drop(Material.WHEAT, 10, 5, 64, 5);
        server.drop(Material.CARROT, 4, -45, 70, 45);
        server.drop(Material.WHEAT, 7, 60, 64, 0);
        server.drop(Material.DIRT, 5, 5, 64, 5);
        server.drop(Material.WHEAT, 3, 25, 64, 25);
        server.tick(99);
        assertEquals(5, lying().size());
        server.tick(3);
        assertEquals(10, stored(id, Material.WHEAT));
        assertEquals(4, stored(id, Material.CARROT));
        assertEquals(List.of("DIRTx5", "WHEATx3", "WHEATx7"), lying());
        assertEquals(14, plugin.getDatabaseManager().getIsland(id).getTotalCollected());
        String sql = "SELECT * FROM storage WHERE island_uuid = ? AND material = 'WHEAT' AND amount = 10";
        assertRows(1, sql, id);
    }

    @Test
    void storageCapacityLeavesTheRestLying() {
        String id = activated(owner("Ali", 0));
        server.drop(Material.WHEAT, 49_990, 1, 64, 1);
        server.drop(Material.CARROT, 64, 2, 64, 2);
        server.drop(Material.POTATO, 5, 3, 64, 3);
        server.tick(102);
        assertEquals(49_990, stored(id, Material.WHEAT));
        assertEquals(10, stored(id, Material.CARROT));
        assertEquals(List.of("CARROTx54", "POTATOx5"), lying());
        server.tick(100);
        assertEquals(List.of("CARROTx54", "POTATOx5"), lying());
        assertEquals(50_000, plugin.getDatabaseManager().getIsland(id).getTotalCollected());
    }

    @Test
    void autoCollectOffStoresNothing() {
        StandInPlayer ali = owner("Ali", 0);
        String id = activated(ali);
        click(ali, 12);
        click(ali, 10);
        server.drop(Material.WHEAT, 10, 5, 64, 5);
        server.tick(202);
        assertEquals(0, stored(id, Material.WHEAT));
        assertEquals(List.of("WHEATx10"), lying());
    }

    @Test
    void radiusNarrowsTheSquare() throws Exception {
        restart("toplama-yaricapi: -1", "toplama-yaricapi: 10");
        String id = activated(owner("Ali", 0));
        server.drop(Material.WHEAT, 4, 9, 64, -9);
        server.drop(Material.WHEAT, 6, 20, 64, 0);
        server.tick(102);
        assertEquals(4, stored(id, Material.WHEAT));
        assertEquals(List.of("WHEATx6"), lying());
    }

    @Test
    void aRunBeforeTheLastRunIsStoredLeavesWhatDoesNotFitLying() throws Exception {
        restart("toplama-araligi: 5", "toplama-araligi: 0");
        String id = activated(owner("Ali", 0));
        server.drop(Material.WHEAT, 50_000, 1, 64, 1);
        server.drop(Material.CARROT, 64, 2, 64, 2);
        server.tick(103);
        assertEquals(50_000, stored(id, Material.WHEAT));
        assertEquals(List.of("CARROTx64"), lying());
    }
}
