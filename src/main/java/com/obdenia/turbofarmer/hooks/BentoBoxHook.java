/*
 * Adapts BentoBox islands to IslandHook and uses BentoBox's island unique id string as the island
 * id. Player and location lookups go straight to the IslandsManager. Every id-based method instead
 * goes through findIslandById, which scans each loaded world's islands in turn. Island bounds form
 * a square around the center, extended by the island range and spanning the world's full build
 * height. The constructor reads the BentoBox instance, so BentoBox must already be loaded when
 * this hook is built.
 */
package com.obdenia.turbofarmer.hooks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

import world.bentobox.bentobox.BentoBox;
import world.bentobox.bentobox.database.objects.Island;
import world.bentobox.bentobox.managers.IslandsManager;

/**
 * BentoBox ada API hook'u.
 */
public class BentoBoxHook implements IslandHook {

    private final BentoBox bentoBox;
    private final IslandsManager islandsManager;

    public BentoBoxHook() {
        this.bentoBox = BentoBox.getInstance();
        this.islandsManager = bentoBox.getIslands();
    }

    @Override
    public String getHookName() {
        return "BentoBox";
    }

    @Override
    public boolean isAvailable() {
        return Bukkit.getPluginManager().isPluginEnabled("BentoBox");
    }

    @Override
    public String getIslandId(Player player) {
        // The lookup uses the world the player is currently in, so it returns null if the player
        // has no island there.
        Island island = islandsManager.getIsland(player.getWorld(), player.getUniqueId());
        return island != null ? island.getUniqueId() : null;
    }

    @Override
    public String getIslandIdAt(Location location) {
        return islandsManager.getIslandAt(location)
                .map(Island::getUniqueId)
                .orElse(null);
    }

    @Override
    public UUID getOwnerUUID(String islandId) {
        Island island = findIslandById(islandId);
        return island != null ? island.getOwner() : null;
    }

    @Override
    public boolean isOwner(String islandId, UUID playerUuid) {
        Island island = findIslandById(islandId);
        // The comparison is written as playerUuid.equals(owner), so an island with no owner yields
        // false, but playerUuid itself must not be null.
        return island != null && playerUuid.equals(island.getOwner());
    }

    @Override
    public boolean isMember(String islandId, UUID playerUuid) {
        Island island = findIslandById(islandId);
        if (island == null) return false;
        return island.getMemberSet().contains(playerUuid);
    }

    @Override
    public List<UUID> getMembers(String islandId) {
        Island island = findIslandById(islandId);
        if (island == null) return List.of();
        // Returns a new list rather than the island's own member set.
        return new ArrayList<>(island.getMemberSet());
    }

    @Override
    public Location getIslandMin(String islandId) {
        Island island = findIslandById(islandId);
        if (island == null) return null;
        Location center = island.getCenter();
        if (center == null) return null;
        int range = island.getRange();
        // With center (100, 64, -200) and range 50, the min corner is (50, world min height, -250)
        // and the matching max corner is (150, world max height, -150).
        return new Location(center.getWorld(), center.getBlockX() - range, center.getWorld().getMinHeight(), center.getBlockZ() - range);
    }

    @Override
    public Location getIslandMax(String islandId) {
        Island island = findIslandById(islandId);
        if (island == null) return null;
        Location center = island.getCenter();
        if (center == null) return null;
        int range = island.getRange();
        return new Location(center.getWorld(), center.getBlockX() + range, center.getWorld().getMaxHeight(), center.getBlockZ() + range);
    }

    @Override
    public Location getIslandCenter(String islandId) {
        Island island = findIslandById(islandId);
        return island != null ? island.getCenter() : null;
    }

    /**
     * Island ID'ye göre ada bulur.
     */
    private Island findIslandById(String islandId) {
        if (islandId == null) return null;
        // Linear search over every island in every world, returning the first match, so the cost
        // grows with the total island count on each id-based call.
        for (World world : Bukkit.getWorlds()) {
            for (Island island : islandsManager.getIslands(world)) {
                if (islandId.equals(island.getUniqueId())) {
                    return island;
                }
            }
        }
        return null;
    }
}
