// Stand-in for the WorldEdit type Location: a position in a world (here the Bukkit world itself).
package com.sk89q.worldedit.util;

import org.bukkit.World;

public class Location {
    private final World world;
    private final double x;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }
}
