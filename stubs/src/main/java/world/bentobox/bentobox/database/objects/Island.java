// Stand-in for the BentoBox type Island: an island with a string id, an owner, members, a centre and a range.
package world.bentobox.bentobox.database.objects;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Island {
    private final String uniqueId;
    private final Set<UUID> members = new LinkedHashSet<>();
    private final Location center;
    private final int range;

    // Stand-in only: members are taken in order after the owner.
    public Island(String uniqueId, UUID owner, List<UUID> members, Location center, int range) {
        this.uniqueId = uniqueId;
        this.members.add(owner);
        this.members.addAll(members);
        this.center = center.clone();
        this.range = range;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public UUID getOwner() {
        return members.iterator().next();
    }

    public Set<UUID> getMemberSet() {
        return Collections.unmodifiableSet(members);
    }

    public Location getCenter() {
        return center.clone();
    }

    public int getRange() {
        return range;
    }

    public World getWorld() {
        return center.getWorld();
    }

    // Stand-in only: whether the location lies within range blocks of the centre, at any height.
    public boolean contains(Location l) {
        int x = center.getBlockX(), z = center.getBlockZ();
        return l.getWorld() == getWorld() && l.getX() >= x - range && l.getX() < x + range
                && l.getZ() >= z - range && l.getZ() < z + range;
    }
}
