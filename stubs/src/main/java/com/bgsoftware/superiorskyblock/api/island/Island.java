// Stand-in for the SuperiorSkyblock2 type Island: an island with a uuid, an owner, members, a centre and a size.
package com.bgsoftware.superiorskyblock.api.island;

import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Island {
    private final UUID uniqueId;
    private final List<SuperiorPlayer> members = new ArrayList<>();
    private final Location center;
    private final int size;

    // Stand-in only: the owner first, then the members in order.
    public Island(UUID uniqueId, SuperiorPlayer owner, List<SuperiorPlayer> members, Location center, int size) {
        this.uniqueId = uniqueId;
        this.members.add(owner);
        members.stream().filter(m -> !this.members.contains(m)).forEach(this.members::add);
        this.center = center.clone();
        this.size = size;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public SuperiorPlayer getOwner() {
        return members.get(0);
    }

    public boolean isMember(SuperiorPlayer player) {
        return members.stream().anyMatch(m -> m.getUniqueId().equals(player.getUniqueId()));
    }

    public List<SuperiorPlayer> getIslandMembers(boolean includeOwner) {
        return List.copyOf(includeOwner ? members : members.subList(1, members.size()));
    }

    // The island lies in its centre's world only; other environments give null.
    public Location getCenter(World.Environment environment) {
        return center.getWorld().getEnvironment() == environment ? center.clone() : null;
    }

    public int getIslandSize() {
        return size;
    }

    // Stand-in only: whether the location lies within size blocks of the centre, at any height.
    public boolean contains(Location l) {
        int x = center.getBlockX(), z = center.getBlockZ();
        return l.getWorld() == center.getWorld() && l.getX() >= x - size && l.getX() < x + size
                && l.getZ() >= z - size && l.getZ() < z + size;
    }
}
