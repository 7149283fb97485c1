// Stand-in for the SuperiorSkyblock2 type SuperiorPlayer: a player as that plug-in knows them.
package com.bgsoftware.superiorskyblock.api.wrappers;

import com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI;
import com.bgsoftware.superiorskyblock.api.island.Island;

import java.util.UUID;

public class SuperiorPlayer {
    private final UUID uuid;

    public SuperiorPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Island getIsland() {
        return SuperiorSkyblockAPI.ISLANDS.stream().filter(i -> i.isMember(this)).findFirst().orElse(null);
    }
}
