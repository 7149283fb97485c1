/*
 * Supplies PlaceholderAPI values under the "turbofarmer" identifier, built from the requesting
 * player's island. Each request resolves the island id through the plugin's island hook. It then
 * answers fixed keys from the FarmIsland record and the database manager, or resolves dynamic
 * stored_<material> keys. It returns an empty string for a null player, "N/A" when there is no
 * hook or the player has no island, and null for keys it does not recognise.
 */
package com.obdenia.turbofarmer.hooks;

import com.obdenia.turbofarmer.TurboFarmer;
import com.obdenia.turbofarmer.models.FarmIsland;

import java.util.Locale;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PlaceholderAPI entegrasyonu.
 * Ekonomi, ada ve depo verileri için placeholder'lar sağlar.
 */
public class PlaceholderHook extends PlaceholderExpansion {

    private final TurboFarmer plugin;

    public PlaceholderHook(TurboFarmer plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "turbofarmer";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true; // PlaceholderAPI yeniden yüklendiğinde de kalıcı olsun
    }

    @Override
    public @Nullable String onPlaceholderRequest(Player player, @NotNull String params) {
        if (player == null) return "";
        if (plugin.getIslandHook() == null) return "N/A";

        String islandId = plugin.getIslandHook().getIslandId(player);
        if (islandId == null) return "N/A";

        // The record may be null even when an island id exists. Each case below then falls back to
        // a default: "false", "0", "0.00" or, for storage level, "1".
        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);

        // Plugin genel placeholder'ları
        switch (params.toLowerCase()) {
            case "balance":
                // Balance does not depend on the island record, but it is still reached only for
                // players who have an island id.
                return String.format("%.2f", plugin.getEconomyHook().getBalance(player));
            case "activated":
                return island != null && island.isActivated() ? "true" : "false";
            case "total_collected":
                return island != null ? String.valueOf(island.getTotalCollected()) : "0";
            case "total_earned":
                return island != null ? String.format("%.2f", island.getTotalEarned()) : "0.00";
            case "npc_spawned":
                return island != null && island.hasNpc() ? "true" : "false";
            case "storage_used":
                return island != null ? String.valueOf(plugin.getDatabaseManager().getTotalStoredItems(islandId)) : "0";
            case "storage_max":
                return island != null ? String.valueOf(plugin.getDatabaseManager().getStorageCapacity(island)) : "0";
            case "storage_level":
                return island != null ? String.valueOf(island.getStorageLevel()) : "1";
        }

        // Dinamik stored_<materyal> placeholder'ı
        if (params.toLowerCase().startsWith("stored_")) {
            // Cuts off the 7-character "stored_" prefix. For example, "stored_wheat" becomes
            // "WHEAT", and matchMaterial resolves it to WHEAT.
            String cropName = params.substring(7).toUpperCase(Locale.ROOT);
            Material mat = Material.matchMaterial(cropName);
            if (mat != null) {
                return String.valueOf(plugin.getDatabaseManager().getStoredAmount(islandId, mat));
            }
            // Names that do not match any material report 0 rather than being left unresolved.
            return "0";
        }

        return null; // Bilinmeyen placeholder
    }
}
