/*
 * Builds the main menu inventory for one island. Every slot is first filled with a configurable
 * filler item. Buttons are then placed on top, each taking its slot, material, name and lore from
 * a section under ana-menu.butonlar. Live island values go into one placeholder map shared by
 * every button, so any button's name or lore can use any of them. These values are the stored item
 * count, storage capacity, friend count, NPC and auto-collect state, totals, owner name and a
 * shortened island id.
 */
package com.obdenia.turbofarmer.gui;

import com.obdenia.turbofarmer.TurboFarmer;
import com.obdenia.turbofarmer.models.FarmIsland;
import com.obdenia.turbofarmer.utils.ItemBuilder;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MainMenuGui {

    private static final MiniMessage MINI = MiniMessage.miniMessage();

    /**
     * Ana Menü GUI'sini oluşturur.
     */
    public static Inventory create(TurboFarmer plugin, Player player, FarmIsland island) {
        FileConfiguration guiConfig = plugin.getGuiConfig();
        // Used for the database lookups below. The ada_id placeholder cuts it to 8 characters plus
        // "..." when it is longer, so a 36-character UUID shows only its first 8.
        String islandId = island.getIslandUuid();
        
        String titleStr = guiConfig.getString("ana-menu.baslik", "<green><bold>⚔ Çiftçi Menüsü</bold></green>");
        int size = guiConfig.getInt("ana-menu.boyut", 54);
        
        Inventory inv = Bukkit.createInventory(new TurboFarmerHolder(), size, MINI.deserialize(titleStr));

        // Dolgu slotlarını koy
        String fillerMatStr = guiConfig.getString("ana-menu.dolgu.materyal", "GREEN_STAINED_GLASS_PANE");
        // An unknown material name makes Material.valueOf throw IllegalArgumentException, so the
        // menu cannot be built with a bad filler entry.
        Material fillerMat = Material.valueOf(fillerMatStr);
        String fillerName = guiConfig.getString("ana-menu.dolgu.isim", " ");
        
        ItemStack filler = new ItemBuilder(fillerMat)
                .name(fillerName)
                .hideAll()
                .build();

        // Filler goes in first so every slot without a button still shows it; the buttons
        // overwrite it below.
        for (int i = 0; i < size; i++) {
            inv.setItem(i, filler);
        }

        // Sahip adını bul
        String ownerName = "Bilinmiyor";
        // The owner name stays Bilinmiyor in three cases: the stored owner is null, it is not a
        // valid UUID (fromString throws and the error is ignored), or the server has no name for
        // that player.
        if (island.getOwnerUuid() != null) {
            try {
                UUID ownerUuid = UUID.fromString(island.getOwnerUuid());
                OfflinePlayer ownerPlayer = Bukkit.getOfflinePlayer(ownerUuid);
                if (ownerPlayer.getName() != null) {
                    ownerName = ownerPlayer.getName();
                }
            } catch (Exception ignored) {}
        }

        // Dinamik Değerleri Hesapla
        long storedItems = plugin.getDatabaseManager().getTotalStoredItems(islandId);
        int friendCount = plugin.getDatabaseManager().getFriends(islandId).size();
        boolean npcSpawned = island.hasNpc();
        long totalCollected = island.getTotalCollected();
        // toplam_kazanc formats this with two decimals in the default locale, so 12.345 becomes
        // 12.35 or 12,35 depending on the server's locale.
        double totalEarned = island.getTotalEarned();
        
        // Map.ofEntries rejects null values and duplicate keys, so every value here must be
        // non-null. ownerName always is, because it starts with a default.
        Map<String, String> placeholders = Map.ofEntries(
            Map.entry("depo_esya", String.valueOf(storedItems)),
            Map.entry("kullanilan_slot", String.valueOf(storedItems)), // Depo açıklamasında kullanılan slot
            Map.entry("maks_slot", String.valueOf(plugin.getDatabaseManager().getStorageCapacity(island))),
            Map.entry("arkadas_sayisi", String.valueOf(friendCount)),
            Map.entry("npc_durum", npcSpawned ? "<green>Aktif" : "<red>Yok"),
            Map.entry("ototoplama", island.isAutoCollect() ? "<green>AÇIK" : "<red>KAPALI"),
            Map.entry("toplam_toplanan", String.valueOf(totalCollected)),
            Map.entry("toplam_kazanc", String.format("%.2f", totalEarned)),
            Map.entry("sahip_adi", ownerName),
            Map.entry("ada_id", islandId.length() > 8 ? islandId.substring(0, 8) + "..." : islandId)
        );

        // Butonları oluştur
        createButton(inv, guiConfig, "ana-menu.butonlar.depo", placeholders);
        // Buttons are placed in this order, so when two share a slot the later one wins; sahip is
        // drawn last.
        createButton(inv, guiConfig, "ana-menu.butonlar.ayarlar", placeholders);
        createButton(inv, guiConfig, "ana-menu.butonlar.arkadaslar", placeholders);
        createButton(inv, guiConfig, "ana-menu.butonlar.npc", placeholders);
        createButton(inv, guiConfig, "ana-menu.butonlar.istatistik", placeholders);
        createButton(inv, guiConfig, "ana-menu.butonlar.kapat", placeholders);
        createButton(inv, guiConfig, "ana-menu.butonlar.sahip", placeholders);

        return inv;
    }

    /**
     * Config dosyasındaki bir butonu GUI'ye ekler.
     */
    private static void createButton(Inventory inv, FileConfiguration config, String path, Map<String, String> placeholders) {
        ConfigurationSection section = config.getConfigurationSection(path);
        // A button with no config section is left out, and the filler stays in its slot.
        if (section == null) return;

        // A missing slot defaults to 0, the top-left corner.
        int slot = section.getInt("slot", 0);
        Material material = Material.valueOf(section.getString("materyal", "STONE"));
        String name = section.getString("isim", "<white>Buton");
        List<String> lore = section.getStringList("aciklama");

        ItemBuilder builder = new ItemBuilder(material).name(name, placeholders).hideAll();
        // Lore is set only when configured, so an empty list leaves the item without lore.
        if (!lore.isEmpty()) {
            builder.lore(lore, placeholders);
        }

        inv.setItem(slot, builder.build());
    }
}
