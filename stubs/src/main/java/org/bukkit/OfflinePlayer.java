// Stand-in for the Bukkit API interface OfflinePlayer: a player known by name and uuid.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOnline();
}
