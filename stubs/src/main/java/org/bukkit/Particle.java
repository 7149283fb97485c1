// Stand-in for the Bukkit API enum Particle: the particles the plug-in and its config name.
package org.bukkit;

public enum Particle {
    VILLAGER_HAPPY, HAPPY_VILLAGER, COMPOSTER, CLOUD
}
