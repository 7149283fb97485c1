// Stand-in for the BentoBox type IslandsManager: finds islands by world, player and location.
package world.bentobox.bentobox.managers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

import world.bentobox.bentobox.database.objects.Island;

public class IslandsManager {
    // Stand-in only: the islands, filled and emptied by standin.hooks.HookedPlugins.
    public final List<Island> islands = new ArrayList<>();

    public Island getIsland(World world, UUID player) {
        return islands.stream().filter(i -> i.getWorld() == world && i.getMemberSet().contains(player))
                .findFirst().orElse(null);
    }

    public Optional<Island> getIslandAt(Location location) {
        return islands.stream().filter(i -> i.contains(location)).findFirst();
    }

    public Collection<Island> getIslands(World world) {
        return islands.stream().filter(i -> i.getWorld() == world).toList();
    }
}
