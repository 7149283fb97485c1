// Stand-in for the WorldGuard type RegionAssociable: someone whose membership in regions is asked about.
package com.sk89q.worldguard.protection.association;

public interface RegionAssociable {
}
