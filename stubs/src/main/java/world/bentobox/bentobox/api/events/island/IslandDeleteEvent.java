// Stand-in for the BentoBox event IslandDeleteEvent: an island is being deleted.
package world.bentobox.bentobox.api.events.island;

import org.bukkit.event.Event;

import world.bentobox.bentobox.database.objects.Island;

public class IslandDeleteEvent extends Event {
    private final Island island;

    public IslandDeleteEvent(Island island) {
        this.island = island;
    }

    public Island getIsland() {
        return island;
    }
}
