/*
 * Adapts SuperiorSkyblock2 islands to IslandHook, using the island's UUID in string form as the
 * island id. Id-based methods parse that string back through getIslandByUuid. A null or malformed
 * id makes them return null, false or an empty list instead of throwing. Center and bounds use the
 * island's center in the NORMAL environment. The bounds extend island size blocks on each side
 * horizontally and cover the world's full height.
 */
package com.obdenia.turbofarmer.hooks;

import com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI;
import com.bgsoftware.superiorskyblock.api.island.Island;
import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * SuperiorSkyblock2 ada API hook'u.
 */
public class SuperiorSkyblockHook implements IslandHook {

    @Override
    public String getHookName() {
        return "SuperiorSkyblock2";
    }

    @Override
    public boolean isAvailable() {
        return Bukkit.getPluginManager().isPluginEnabled("SuperiorSkyblock2");
    }

    @Override
    public String getIslandId(Player player) {
        // Ada ID'si olarak adanın UUID'si kullanılır
        SuperiorPlayer sp = SuperiorSkyblockAPI.getPlayer(player);
        // The island is null when the player belongs to none, which gives a null id.
        Island island = sp.getIsland();
        return island != null ? island.getUniqueId().toString() : null;
    }

    @Override
    public String getIslandIdAt(Location location) {
        Island island = SuperiorSkyblockAPI.getIslandAt(location);
        return island != null ? island.getUniqueId().toString() : null;
    }

    @Override
    public UUID getOwnerUUID(String islandId) {
        Island island = getIslandByUuid(islandId);
        // The owner is a SuperiorPlayer wrapper, and its UUID is returned.
        return island != null ? island.getOwner().getUniqueId() : null;
    }

    @Override
    public boolean isOwner(String islandId, UUID playerUuid) {
        Island island = getIslandByUuid(islandId);
        return island != null && island.getOwner().getUniqueId().equals(playerUuid);
    }

    @Override
    public boolean isMember(String islandId, UUID playerUuid) {
        Island island = getIslandByUuid(islandId);
        if (island == null) return false;
        // Membership is checked against the player wrapper that the API returns for this UUID.
        SuperiorPlayer sp = SuperiorSkyblockAPI.getPlayer(playerUuid);
        return island.isMember(sp);
    }

    @Override
    public List<UUID> getMembers(String islandId) {
        Island island = getIslandByUuid(islandId);
        if (island == null) return List.of();
        // Builds a fresh list of UUIDs from the member wrappers.
        List<UUID> members = new ArrayList<>();
        for (SuperiorPlayer member : island.getIslandMembers(true)) {
            members.add(member.getUniqueId());
        }
        return members;
    }

    @Override
    public Location getIslandMin(String islandId) {
        Island island = getIslandByUuid(islandId);
        if (island == null) return null;
        Location center = island.getCenter(World.Environment.NORMAL);
        // Both the center and its world are needed, because the world supplies the height limits
        // and backs the new Location.
        if (center == null || center.getWorld() == null) return null;
        int range = island.getIslandSize();
        // With center x=0, z=0 and size 100, the min corner is (-100, world min height, -100) and
        // the max corner is (100, world max height, 100).
        return new Location(center.getWorld(), center.getBlockX() - range, center.getWorld().getMinHeight(), center.getBlockZ() - range);
    }

    @Override
    public Location getIslandMax(String islandId) {
        Island island = getIslandByUuid(islandId);
        if (island == null) return null;
        Location center = island.getCenter(World.Environment.NORMAL);
        if (center == null || center.getWorld() == null) return null;
        int range = island.getIslandSize();
        return new Location(center.getWorld(), center.getBlockX() + range, center.getWorld().getMaxHeight(), center.getBlockZ() + range);
    }

    @Override
    public Location getIslandCenter(String islandId) {
        Island island = getIslandByUuid(islandId);
        return island != null ? island.getCenter(World.Environment.NORMAL) : null;
    }

    /**
     * UUID string'inden ada bulur.
     */
    private Island getIslandByUuid(String islandId) {
        if (islandId == null) return null;
        try {
            // UUID.fromString throws IllegalArgumentException for a malformed string. That
            // exception is caught below and turned into a null island.
            UUID uuid = UUID.fromString(islandId);
            return SuperiorSkyblockAPI.getIslandByUUID(uuid);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
