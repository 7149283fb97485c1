package com.obdenia.turbofarmer.hooks;

import com.obdenia.turbofarmer.TurboFarmer;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.trait.trait.Equipment;
import net.citizensnpcs.trait.LookClose;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

/**
 * Citizens kütüphanesini kullanan NPC yöneticisi.
 * <p>
 * Ada başına bir "Çiftçi Ali" NPC'si oluşturur.
 */
public class CitizensHook {

    private final TurboFarmer plugin;

    public CitizensHook(TurboFarmer plugin) {
        this.plugin = plugin;
    }

    /**
     * Citizens plugin'inin yüklü olup olmadığını kontrol eder.
     *
     * @return Citizens yüklüyse true
     */
    public boolean isAvailable() {
        return plugin.getServer().getPluginManager().isPluginEnabled("Citizens");
    }

    /**
     * Yeni bir "Çiftçi Ali" NPC'si oluşturur ve belirtilen konuma yerleştirir.
     *
     * @param location  NPC'nin konulacağı konum
     * @param customName Özel NPC ismi (null ise config'den okunur)
     * @return NPC ID'si, oluşturma başarısız olursa -1
     */
    public int spawnNPC(Location location, String customName) {
        // -1 is the failure value, and it is also returned when Citizens is not enabled.
        if (!isAvailable()) return -1;

        try {
            NPCRegistry registry = CitizensAPI.getNPCRegistry();

            // NPC ismini belirle
            String rawName = customName != null ? customName : plugin.getConfig().getString("npc.isim", "&2Çiftçi Ali");
            
            // MiniMessage veya legacy metin desteği
            String displayName;
            // Text containing both '<' and '>' is treated as MiniMessage and converted to §-coded
            // legacy text. Other text has '&' codes converted instead.
            if (rawName.contains("<") && rawName.contains(">")) {
                displayName = LegacyComponentSerializer.legacySection().serialize(MiniMessage.miniMessage().deserialize(rawName));
            } else {
                // Every '&' is replaced, including ones that were not meant as colour codes.
                displayName = rawName.replace('&', '§');
            }

            // Yeni NPC oluştur (köylü tipi)
            NPC npc = registry.createNPC(EntityType.VILLAGER, displayName);
            // Traits are added after spawning. Any exception from this point is logged and turned
            // into -1.
            npc.spawn(location);

            // Yakına bakma trait'i ekle
            if (plugin.getConfig().getBoolean("npc.yakin-bak", true)) {
                LookClose lookClose = npc.getOrAddTrait(LookClose.class);
                lookClose.lookClose(true);
            }

            // Eline çapa koy (tarım sembolü)
            Equipment equipment = npc.getOrAddTrait(Equipment.class);
            // The hoe is set on every NPC, whatever the config says.
            equipment.set(Equipment.EquipmentSlot.HAND, new ItemStack(Material.DIAMOND_HOE));

            return npc.getId();
        } catch (Exception e) {
            plugin.getLogger().warning("NPC oluşturulamadı: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Verilen ID'deki NPC'yi kaldırır.
     *
     * @param npcId NPC ID'si
     * @return Kaldırma başarılıysa true
     */
    public boolean removeNPC(int npcId) {
        // A negative ID is treated as "no NPC" and reported as a failure.
        if (!isAvailable() || npcId < 0) return false;

        try {
            NPCRegistry registry = CitizensAPI.getNPCRegistry();
            NPC npc = registry.getById(npcId);
            if (npc == null) return false;

            // despawn removes the entity from the world, and destroy removes the NPC from the
            // registry.
            npc.despawn();
            npc.destroy();
            return true;
        } catch (Exception e) {
            plugin.getLogger().warning("NPC kaldırılamadı: " + e.getMessage());
            return false;
        }
    }

    /**
     * NPC'nin ismini günceller.
     *
     * @param npcId   NPC ID'si
     * @param newName Yeni isim
     * @return Güncelleme başarılıysa true
     */
    public boolean updateNPCName(int npcId, String newName) {
        if (!isAvailable() || npcId < 0) return false;

        try {
            NPCRegistry registry = CitizensAPI.getNPCRegistry();
            NPC npc = registry.getById(npcId);
            if (npc == null) return false;

            String displayName;
            // The name conversion matches spawnNPC. A null newName throws here and is reported as
            // false.
            if (newName.contains("<") && newName.contains(">")) {
                displayName = LegacyComponentSerializer.legacySection().serialize(MiniMessage.miniMessage().deserialize(newName));
            } else {
                displayName = newName.replace('&', '§');
            }

            npc.setName(displayName);
            return true;
        } catch (Exception e) {
            plugin.getLogger().warning("NPC ismi güncellenemedi: " + e.getMessage());
            return false;
        }
    }

    /**
     * NPC'nin dünyada spawn olmuş olup olmadığını kontrol eder.
     *
     * @param npcId NPC ID'si
     * @return NPC aktifse true
     */
    public boolean isNPCSpawned(int npcId) {
        if (!isAvailable() || npcId < 0) return false;

        try {
            NPC npc = CitizensAPI.getNPCRegistry().getById(npcId);
            return npc != null && npc.isSpawned();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Belirtilen ID'deki NPC nesnesini döndürür.
     *
     * @param npcId NPC ID'si
     * @return NPC nesnesi veya null
     */
    public NPC getNPC(int npcId) {
        if (!isAvailable() || npcId < 0) return null;
        try {
            return CitizensAPI.getNPCRegistry().getById(npcId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * NPC'nin bu pluginin çiftçi NPC'si olup olmadığını kontrol eder.
     * (Önbellekteki herhangi bir adanın NPC ID'siyle eşleşiyor mu?)
     *
     * @param npcId NPC ID'si
     * @return Bir ada NPC'si ise true
     */
    public boolean isFarmerNPC(int npcId) {
        // This checks cached island records only, so it does not need Citizens to be enabled.
        if (npcId < 0) return false;
        return plugin.getDatabaseManager().getIslandCache().values().stream()
                .anyMatch(island -> island.getNpcId() == npcId);
    }
}
