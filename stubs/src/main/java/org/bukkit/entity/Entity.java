// Stand-in for the Bukkit API interface Entity.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
    Location getLocation();

    boolean isValid();

    boolean isDead();

    void remove();
}
