/*
 * Builds the settings inventory for one island from the ayarlar section of the GUI config. After
 * filling every slot with glass panes, it draws up to five buttons: auto-collect, storage upgrade,
 * filter mode, sales tax and NPC name. Each button is drawn only if its own section exists, with
 * current island values substituted into its configured text. The storage button also reads level
 * capacities and upgrade prices from the main config. The NPC name is converted from legacy color
 * codes to MiniMessage before it is shown.
 */
package com.obdenia.turbofarmer.gui;

import com.obdenia.turbofarmer.TurboFarmer;
import com.obdenia.turbofarmer.models.FarmIsland;
import com.obdenia.turbofarmer.utils.ItemBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SettingsGui {

    private static final MiniMessage MINI = MiniMessage.miniMessage();

    public static Inventory create(TurboFarmer plugin, Player player, FarmIsland island) {
        FileConfiguration guiConfig = plugin.getGuiConfig();

        String titleStr = guiConfig.getString("ayarlar.baslik", "<aqua><bold>⚙ Çiftçi Ayarları</bold>");
        // The default size is 27, and the default button slots 10, 12, 14, 16 and 22 all fit
        // within it.
        int size = guiConfig.getInt("ayarlar.boyut", 27);
        Inventory inv = Bukkit.createInventory(new TurboFarmerHolder(), size, MINI.deserialize(titleStr));

        // Dolgu
        ItemStack filler = new ItemBuilder(Material.GREEN_STAINED_GLASS_PANE)
                .name(" ").hideAll().build();
        for (int i = 0; i < size; i++) {
            inv.setItem(i, filler);
        }

        ConfigurationSection settingsSection = guiConfig.getConfigurationSection("ayarlar.butonlar");
        // Without ayarlar.butonlar, the player sees only filler.
        if (settingsSection == null) return inv;

        // Otomatik Toplama
        ConfigurationSection autoCollect = settingsSection.getConfigurationSection("ototoplama");
        if (autoCollect != null) {
            int slot = autoCollect.getInt("slot", 10);
            boolean enabled = island.isAutoCollect();
            // Both the material and the lore follow the current auto-collect state: LIME_DYE by
            // default when it is on and GRAY_DYE when it is off.
            Material mat = Material.valueOf(enabled ? 
                    autoCollect.getString("materyal-acik", "LIME_DYE") :
                    autoCollect.getString("materyal-kapali", "GRAY_DYE"));

            String name = autoCollect.getString("isim", "<green><bold>Otomatik Toplama</bold>");
            List<String> lore = enabled ?
                    autoCollect.getStringList("aciklama-acik") :
                    autoCollect.getStringList("aciklama-kapali");

            inv.setItem(slot, new ItemBuilder(mat).name(name).lore(lore).hideAll().build());
        }

        // Depo Yükseltme
        ConfigurationSection upgrade = settingsSection.getConfigurationSection("depo-yukselt");
        if (upgrade != null) {
            int slot = upgrade.getInt("slot", 12);
            Material mat = Material.valueOf(upgrade.getString("materyal", "GOLD_INGOT"));
            String name = upgrade.getString("isim", "<gold><bold>Depo Yükselt</bold>");
            
            // Kapasite ve sonraki seviye ücreti config.yml'den okunur; -1 maksimum seviye demektir
            int level = island.getStorageLevel();
            // Capacity falls back to 50000 when the current level has no entry.
            int kapasite = plugin.getConfig().getInt("depo-seviyeleri." + level + ".kapasite", 50000);
            // Example: at level 2, the price comes from depo-seviyeleri.3.ucret. If level 3 is not
            // configured, the value is -1 and the button reports the maximum level.
            int nextLevelPrice = plugin.getConfig().getInt("depo-seviyeleri." + (level + 1) + ".ucret", -1);
            
            List<String> lore = upgrade.getStringList("aciklama");
            List<String> processedLore = new ArrayList<>();
            
            for (String line : lore) {
                // A line containing {ucret} is either replaced whole by the max-level text or gets
                // only the price. {seviye} and {kapasite} are substituted only in lines without
                // {ucret}.
                if (line.contains("{ucret}")) {
                    if (nextLevelPrice == -1) {
                        processedLore.add("<red>Maksimum Seviyeye Ulaşıldı");
                    } else {
                        processedLore.add(line.replace("{ucret}", String.valueOf(nextLevelPrice)));
                    }
                } else {
                    processedLore.add(line
                            .replace("{seviye}", String.valueOf(level))
                            .replace("{kapasite}", String.valueOf(kapasite)));
                }
            }

            // The lore is passed without a placeholder map because substitution already happened
            // above.
            inv.setItem(slot, new ItemBuilder(mat).name(name).lore(processedLore).hideAll().build());
        }

        // Filtre
        ConfigurationSection filter = settingsSection.getConfigurationSection("filtre");
        if (filter != null) {
            int slot = filter.getInt("slot", 14);
            Material mat = Material.valueOf(filter.getString("materyal", "HOPPER"));
            String name = filter.getString("isim", "<aqua><bold>Toplama Filtresi</bold>");
            List<String> lore = filter.getStringList("aciklama");
            
            // Compared case-sensitively, so any mode other than exactly WHITELIST is shown as Kara
            // Liste.
            String mod = island.getFilterMode().equals("WHITELIST") ? "Beyaz Liste" : "Kara Liste";
            Map<String, String> placeholders = Map.of("mod", mod);
            
            inv.setItem(slot, new ItemBuilder(mat).name(name).lore(lore, placeholders).hideAll().build());
        }

        // Vergi
        ConfigurationSection tax = settingsSection.getConfigurationSection("vergi");
        if (tax != null) {
            int slot = tax.getInt("slot", 16);
            Material mat = Material.valueOf(tax.getString("materyal", "PAPER"));
            String name = tax.getString("isim", "<gold><bold>Satış Vergisi</bold>");
            List<String> lore = tax.getStringList("aciklama");
            
            // Formatted with one decimal in the default locale, so 12.5 shows as 12.5 or 12,5.
            Map<String, String> placeholders = Map.of("vergi", String.format("%.1f", island.getSellTaxPercent()));
            inv.setItem(slot, new ItemBuilder(mat).name(name).lore(lore, placeholders).hideAll().build());
        }

        // NPC İsim
        ConfigurationSection npcNameSec = settingsSection.getConfigurationSection("npc-isim");
        if (npcNameSec != null) {
            int slot = npcNameSec.getInt("slot", 22);
            Material mat = Material.valueOf(npcNameSec.getString("materyal", "NAME_TAG"));
            String name = npcNameSec.getString("isim", "<green><bold>Çiftçi Adı Değiştir</bold>");
            List<String> lore = npcNameSec.getStringList("aciklama");
            
            // Eğer ada özel isim yoksa config'deki varsayılan ismi kullan.
            String currentName = island.getNpcName() != null ? island.getNpcName() : 
                    plugin.getConfig().getString("npc.isim", "&2Çiftçi Ali");
            
            // Eski renk kodlarını (& veya §) MiniMessage formatına çevir
            String formattedName = currentName;
            // § codes are first turned into &, so the ampersand deserializer below handles both
            // forms.
            if (formattedName.contains("§")) formattedName = formattedName.replace('§', '&');
            // Parsing the legacy & codes into a component and serializing it with MiniMessage
            // turns codes such as &2 into MiniMessage color tags. Names without & pass through
            // unchanged, so names already in MiniMessage form also work.
            if (formattedName.contains("&")) {
                formattedName = MiniMessage.miniMessage()
                        .serialize(LegacyComponentSerializer.legacyAmpersand().deserialize(formattedName));
            }
            
            Map<String, String> placeholders = Map.of("npc_adi", formattedName);
            inv.setItem(slot, new ItemBuilder(mat).name(name).lore(lore, placeholders).hideAll().build());
        }

        return inv;
    }
}
