// Stand-in for the Bukkit API interface Entity.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    boolean isValid();

    boolean isDead();

    void remove();

    EntityType getType();
}
