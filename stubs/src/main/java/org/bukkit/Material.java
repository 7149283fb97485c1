// Stand-in for the Bukkit API enum Material: only the materials the plug-in and its config files name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    WHEAT, WHEAT_SEEDS, CARROT, CARROTS, POTATO, POTATOES, BEETROOT, BEETROOTS, BEETROOT_SEEDS,
    MELON_SLICE, MELON, PUMPKIN, SUGAR_CANE, COCOA, COCOA_BEANS, SWEET_BERRIES, SWEET_BERRY_BUSH, NETHER_WART, CACTUS,
    BAMBOO, DIRT, STONE, COBBLESTONE, DIAMOND, AIR, GREEN_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE,
    BLACK_STAINED_GLASS_PANE, WHITE_WOOL, BLACK_WOOL, LIME_WOOL, RED_WOOL, ARROW, DARK_OAK_DOOR, OAK_DOOR, LIME_DYE,
    GRAY_DYE, GOLD_INGOT, HOPPER, PAPER, NAME_TAG, DIAMOND_HOE, CHEST, BARRIER, PLAYER_HEAD, BOOK, EMERALD, CLOCK,
    VILLAGER_SPAWN_EGG, OAK_SIGN, COMPARATOR, SUNFLOWER, EXPERIENCE_BOTTLE;

    // "minecraft:wheat", " Wheat " and "sweet berries" all match; null when unknown.
    public static Material matchMaterial(String name) {
        if (name == null) {
            return null;
        }
        String s = name.trim().toUpperCase(Locale.ROOT).replace(' ', '_');
        if (s.startsWith("MINECRAFT:")) {
            s = s.substring(10);
        }
        try {
            return valueOf(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
