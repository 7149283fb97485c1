/*
 * Builds the collection-filter inventory for one island. It shows one clickable item for each
 * supported material in the plugin config, then adds a mode toggle and a back button. Each item's
 * status comes from the island's comma-separated filter list and its mode. The inventory is a
 * snapshot, so it must be rebuilt to show any change.
 */
package com.obdenia.turbofarmer.gui;

import com.obdenia.turbofarmer.TurboFarmer;
import com.obdenia.turbofarmer.models.FarmIsland;
import com.obdenia.turbofarmer.utils.ItemBuilder;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class FilterGui {

    /**
     * Returns null when no island exists for the id, so callers must handle a missing inventory.
     */
    public static Inventory create(TurboFarmer plugin, Player player, String islandId) {
        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        if (island == null) return null;

        String title = plugin.getGuiConfig().getString("filtre.baslik", "<aqua><bold>Toplama Filtreleri</bold>");
        int size = plugin.getGuiConfig().getInt("filtre.boyut", 54);
        
        Inventory inv = Bukkit.createInventory(new TurboFarmerHolder(), size, plugin.getMessageUtil().getMiniMessage().deserialize(title));
        
        List<String> supportedItems = plugin.getConfig().getStringList("desteklenen-urunler");
        // Entries are compared with Material enum names, so a stored entry only matches when it is
        // the exact upper-case name, such as WHEAT, with no spaces around the commas.
        List<String> filterList = Arrays.asList(island.getFilteredItems().split(","));
        // Any mode other than WHITELIST, compared case-insensitively, is treated as a blacklist.
        boolean isWhitelist = "WHITELIST".equalsIgnoreCase(island.getFilterMode());

        int slot = 0;
        for (String itemName : supportedItems) {
            Material mat = Material.matchMaterial(itemName);
            // Names that Material.matchMaterial cannot resolve are skipped without using a slot,
            // so item slots stay contiguous from 0.
            if (mat == null) continue;

            boolean inFilter = filterList.contains(mat.name());
            boolean isCollected;
            // A whitelist collects only the listed materials, and a blacklist collects everything
            // else. With WHEAT in the list, WHEAT shows TOPLANACAK in whitelist mode and
            // TOPLANMAYACAK in blacklist mode.
            if (isWhitelist) {
                isCollected = inFilter;
            } else {
                isCollected = !inFilter;
            }

            String statusColor = isCollected ? "<green>" : "<red>";
            String statusText = isCollected ? "TOPLANACAK" : "TOPLANMAYACAK";
            
            ItemBuilder builder = new ItemBuilder(mat)
                    .name("<yellow><bold>" + mat.name())
                    .lore(List.of(
                            "",
                            "<gray>Durum: " + statusColor + statusText,
                            "",
                            "<yellow>Değiştirmek için tıklayın!"
                    ))
                    .hideAll();
            
            inv.setItem(slot++, builder.build());
        }

        // Filter Mode Toggle
        Material modeMat = isWhitelist ? Material.WHITE_WOOL : Material.BLACK_WOOL;
        String modeName = isWhitelist ? "<white><bold>Mod: Beyaz Liste</bold>" : "<dark_gray><bold>Mod: Kara Liste</bold>";
        String modeDesc1 = isWhitelist ? "<gray>Sadece seçili eşyalar toplanır." : "<gray>Seçili eşyalar HARİÇ tümü toplanır.";
        
        ItemBuilder modeBtn = new ItemBuilder(modeMat)
                .name(modeName)
                .lore(List.of(
                        "",
                        modeDesc1,
                        "",
                        "<yellow>Modu değiştirmek için tıklayın!"
                ));
        // The toggle and back button sit at fixed offsets from the end. With the default size of
        // 54, they land in slots 49 and 45 of the bottom row.
        inv.setItem(size - 5, modeBtn.build());

        // Back Button
        ItemBuilder backBtn = new ItemBuilder(Material.ARROW).name("<red><bold>Geri Dön</bold>");
        inv.setItem(size - 9, backBtn.build());

        return inv;
    }
}
