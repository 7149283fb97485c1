// Stand-in for the SuperiorSkyblock2 API entry point SuperiorSkyblockAPI: players and islands.
package com.bgsoftware.superiorskyblock.api;

import com.bgsoftware.superiorskyblock.api.island.Island;
import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class SuperiorSkyblockAPI {
    // Stand-in only: the islands, filled and emptied by standin.hooks.HookedPlugins.
    public static final List<Island> ISLANDS = new ArrayList<>();
    private static final Map<UUID, SuperiorPlayer> PLAYERS = new HashMap<>();

    private SuperiorSkyblockAPI() {
    }

    public static SuperiorPlayer getPlayer(Player player) {
        return getPlayer(player.getUniqueId());
    }

    public static SuperiorPlayer getPlayer(UUID uuid) {
        return PLAYERS.computeIfAbsent(uuid, SuperiorPlayer::new);
    }

    public static Island getIslandAt(Location location) {
        return ISLANDS.stream().filter(i -> i.contains(location)).findFirst().orElse(null);
    }

    public static Island getIslandByUUID(UUID uuid) {
        return ISLANDS.stream().filter(i -> i.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }
}
