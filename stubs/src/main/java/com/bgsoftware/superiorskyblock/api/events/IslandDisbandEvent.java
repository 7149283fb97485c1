// Stand-in for the SuperiorSkyblock2 event IslandDisbandEvent: an island is being disbanded.
package com.bgsoftware.superiorskyblock.api.events;

import com.bgsoftware.superiorskyblock.api.island.Island;

import org.bukkit.event.Event;

public class IslandDisbandEvent extends Event {
    private final Island island;

    public IslandDisbandEvent(Island island) {
        this.island = island;
    }

    public Island getIsland() {
        return island;
    }
}
