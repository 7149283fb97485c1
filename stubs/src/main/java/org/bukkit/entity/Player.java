// Stand-in for the Bukkit API interface Player; standin.StandInPlayer implements it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Bukkit declares this on Entity, not only Player.
 */
public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    boolean performCommand(String command);

    void playSound(Location location, Sound sound, float volume, float pitch);

    @Override
    Location getLocation();

    World getWorld();

    @Override
    boolean isOnline();
}
