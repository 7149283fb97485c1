// Stand-in for the WorldGuard type RegionQuery: answers whether a state flag is allowed at a location.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionQuery {
    private final RegionContainer container;

    RegionQuery(RegionContainer container) {
        this.container = container;
    }

    // Every flag is answered as BUILD: denied inside a region the associable (null: nobody) is no member of.
    public boolean testState(Location location, RegionAssociable associable, StateFlag... flags) {
        for (RegionContainer.Region region : container.regions) {
            if (region.contains(location) && !(associable instanceof LocalPlayer p && region.members().contains(p.getUniqueId()))) {
                return false;
            }
        }
        return true;
    }
}
