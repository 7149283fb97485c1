/*
 * Builds a 54-slot, paged storage menu for one island and maps a clicked slot back to the stored
 * item it shows. create and getItemAtSlot each rebuild the same list from the database manager:
 * they drop entries whose amount is zero or less and sort the rest by material name. Because of
 * that, top-area slot s on page p matches list index p*45+s, as long as storage does not change
 * between the two calls. The bottom row is filled with glass first, then the page and back buttons
 * placed from GUI config overwrite it. Item prices and display names come from the prices config,
 * keyed by material name.
 */
package com.obdenia.turbofarmer.gui;

import com.obdenia.turbofarmer.TurboFarmer;
import com.obdenia.turbofarmer.models.StorageItem;
import com.obdenia.turbofarmer.utils.ItemBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Ada ekonomisi depo arayüzü.
 * 54 slot: 45 eşya alanı + 9 slot alt bant (sayfa kontrolleri).
 */
public class StorageGui {

    private static final MiniMessage MINI = MiniMessage.miniMessage();
    private static final int ITEMS_PER_PAGE = 45;

    /**
     * Depo arayüzü oluşturur.
     */
    public static Inventory create(TurboFarmer plugin, Player player, String islandId, int page) {
        FileConfiguration guiConfig = plugin.getGuiConfig();
        Map<Material, StorageItem> storage = plugin.getDatabaseManager().getStorage(islandId);
        List<StorageItem> items = new ArrayList<>(storage.values());
        items.removeIf(i -> i.getAmount() <= 0);
        items.sort(Comparator.comparing(i -> i.getMaterial().name()));

        // Integer division gives the last zero-based page. With 0 items, (-1)/45 truncates to 0.
        // With 45 items the result is 0, which is one page, and with 46 items it is 1, which is
        // two pages.
        int maxPage = Math.max(0, (items.size() - 1) / ITEMS_PER_PAGE);
        // Clamps the requested page into 0..maxPage. For example, page 5 with maxPage 1 becomes 1,
        // and a negative page becomes 0.
        page = Math.max(0, Math.min(page, maxPage));

        String titleStr = guiConfig.getString("depo.baslik",
                "<green><bold>📦 Depo</bold> <dark_gray>| <gray>Sayfa {sayfa}/{maks_sayfa}");
        // The title shows 1-based numbers, so page 0 of maxPage 2 reads "1/3".
        titleStr = titleStr.replace("{sayfa}", String.valueOf(page + 1))
                .replace("{maks_sayfa}", String.valueOf(maxPage + 1));

        Inventory inv = Bukkit.createInventory(new TurboFarmerHolder(), 54, MINI.deserialize(titleStr));

        // Alt bant camı (45-53)
        ItemStack filler = new ItemBuilder(Material.GREEN_STAINED_GLASS_PANE).name(" ").hideAll().build();
        // The filler goes in first so that the navigation and back buttons set later replace it in
        // their slots.
        for (int i = ITEMS_PER_PAGE; i < 54; i++) {
            inv.setItem(i, filler);
        }

        // Eşyaları listele
        List<String> itemLoreTemplate = guiConfig.getStringList("depo.esya-aciklama");
        // Page 1 with 100 items gives indices 45..89, and page 2 gives 90..99. Each item is placed
        // in slot i - startIndex, so the last page fills only slots 0..9.
        int startIndex = page * ITEMS_PER_PAGE;
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, items.size());

        for (int i = startIndex; i < endIndex; i++) {
            StorageItem storageItem = items.get(i);
            int slot = i - startIndex;

            // A material with no price entry shows 0.00.
            double sellPrice = getSellPrice(plugin, storageItem.getMaterial());
            Map<String, String> placeholders = Map.of(
                    "miktar", String.valueOf(storageItem.getAmount()),
                    "fiyat", String.format("%.2f", sellPrice)
            );
            String displayName = getDisplayName(plugin, storageItem.getMaterial());

            // The stack size is capped at 64, so the lore's "miktar" placeholder is what carries
            // the full stored amount.
            ItemStack itemStack = new ItemBuilder(storageItem.getMaterial())
                    .amount(Math.min(64, storageItem.getAmount()))
                    .name(displayName)
                    .lore(itemLoreTemplate, placeholders)
                    .build();

            inv.setItem(slot, itemStack);
        }

        // Sayfa kontrolleri
        if (page > 0) {
            String prevName = guiConfig.getString("depo.onceki-sayfa.isim", "<yellow>← Önceki Sayfa");
            // The configured name must exactly match a Material constant, because valueOf throws
            // IllegalArgumentException otherwise.
            Material prevMat = Material.valueOf(guiConfig.getString("depo.onceki-sayfa.materyal", "ARROW"));
            int prevSlot = guiConfig.getInt("depo.onceki-sayfa.slot", 45);
            inv.setItem(prevSlot, new ItemBuilder(prevMat).name(prevName).hideAll().build());
        }

        if (page < maxPage) {
            String nextName = guiConfig.getString("depo.sonraki-sayfa.isim", "<yellow>Sonraki Sayfa →");
            Material nextMat = Material.valueOf(guiConfig.getString("depo.sonraki-sayfa.materyal", "ARROW"));
            int nextSlot = guiConfig.getInt("depo.sonraki-sayfa.slot", 53);
            inv.setItem(nextSlot, new ItemBuilder(nextMat).name(nextName).hideAll().build());
        }

        // Geri dönme buton
        String backName = guiConfig.getString("depo.geri.isim", "<red>← Ana Menüye Dön");
        Material backMat = Material.valueOf(guiConfig.getString("depo.geri.materyal", "DARK_OAK_DOOR"));
        // The back button is always placed, by default in slot 49, the middle of the bottom row.
        int backSlot = guiConfig.getInt("depo.geri.slot", 49);
        inv.setItem(backSlot, new ItemBuilder(backMat).name(backName).hideAll().build());

        return inv;
    }

    /**
     * Slot'taki eşya bilgisini döndürür.
     */
    public static StorageItem getItemAtSlot(TurboFarmer plugin, String islandId, int page, int slot) {
        // Slots 45 and above hold only controls, so they resolve to no item.
        if (slot < 0 || slot >= ITEMS_PER_PAGE) return null;

        Map<Material, StorageItem> storage = plugin.getDatabaseManager().getStorage(islandId);
        List<StorageItem> items = new ArrayList<>(storage.values());
        items.removeIf(i -> i.getAmount() <= 0);
        items.sort(Comparator.comparing(i -> i.getMaterial().name()));

        // For example, page 2 and slot 3 give index 93, which must be below the filtered list's
        // size.
        int index = page * ITEMS_PER_PAGE + slot;
        if (index >= items.size()) return null;
        return items.get(index);
    }

    public static double getSellPrice(TurboFarmer plugin, Material material) {
        ConfigurationSection section = plugin.getPricesConfig().getConfigurationSection(material.name());
        // The price is 0.0 when the material has no section or the section has no "satis" key.
        return section != null ? section.getDouble("satis", 0.0) : 0.0;
    }

    public static String getDisplayName(TurboFarmer plugin, Material material) {
        ConfigurationSection section = plugin.getPricesConfig().getConfigurationSection(material.name());
        if (section != null) {
            // If the section exists but has no "goruntu-adi", the raw enum name is used, such as
            // "<white>WHEAT_SEEDS".
            return section.getString("goruntu-adi", "<white>" + material.name());
        }
        // Varsayılan: MATERIAL_NAME → Material Name
        String name = material.name().replace('_', ' ').toLowerCase();
        StringBuilder sb = new StringBuilder("<white>");
        boolean capitalize = true;
        for (char c : name.toCharArray()) {
            if (capitalize) { sb.append(Character.toUpperCase(c)); capitalize = false; }
            else sb.append(c);
            if (c == ' ') capitalize = true;
        }
        return sb.toString();
    }
}
