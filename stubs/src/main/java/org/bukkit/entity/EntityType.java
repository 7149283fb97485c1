// Stand-in for the Bukkit API enum EntityType: the entity kinds the plug-in and the stand-ins use.
package org.bukkit.entity;

public enum EntityType {
    VILLAGER, PLAYER, ITEM
}
