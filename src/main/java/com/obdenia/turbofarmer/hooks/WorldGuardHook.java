package com.obdenia.turbofarmer.hooks;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flags;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * WorldGuard bölge sorgusu: orada inşa izni var mı? Oyuncu null ise üye olmayan sayılır.
 */
public class WorldGuardHook {

    public boolean canBreakBlock(Location location, Player player) {
        return WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
                .testState(BukkitAdapter.adapt(location),
                        player == null ? null : WorldGuardPlugin.inst().wrapPlayer(player), Flags.BUILD);
    }
}
