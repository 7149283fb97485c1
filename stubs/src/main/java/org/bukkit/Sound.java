// Stand-in for the Bukkit API type Sound: the sounds the plug-in and its config name.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_OPEN, UI_BUTTON_CLICK, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_VILLAGER_NO, ENTITY_VILLAGER_YES,
    BLOCK_NOTE_BLOCK_PLING, ENTITY_PLAYER_LEVELUP
}
