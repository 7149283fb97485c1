// Stand-in for the BentoBox event IslandResetEvent: an island is being reset.
package world.bentobox.bentobox.api.events.island;

import org.bukkit.event.Event;

import world.bentobox.bentobox.database.objects.Island;

public class IslandResetEvent extends Event {
    private final Island island;

    public IslandResetEvent(Island island) {
        this.island = island;
    }

    public Island getIsland() {
        return island;
    }
}
