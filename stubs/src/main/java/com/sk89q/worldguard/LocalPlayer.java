// Stand-in for the WorldGuard type LocalPlayer: a player as region queries see them.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.association.RegionAssociable;

import java.util.UUID;

public class LocalPlayer implements RegionAssociable {
    private final UUID uuid;

    public LocalPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUniqueId() {
        return uuid;
    }
}
