package com.obdenia.turbofarmer.hooks;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Ada plugin hook'ları için temel arayüz.
 * Tüm ada eklenti adaptörleri bu arayüzü uygular.
 */
public interface IslandHook {

    /**
     * Hook'un adını döndürür.
     */
    String getHookName();

    /**
     * Plugin'in mevcut olup olmadığını kontrol eder.
     */
    boolean isAvailable();

    /**
     * Oyuncunun ada ID'sini döndürür.
     *
     * @param player Ada bilgisi alınacak oyuncu
     * @return Ada ID'si veya null
     */
    String getIslandId(Player player);

    /**
     * Belirtilen konumdaki ada ID'sini döndürür.
     *
     * @param location Kontrol edilecek konum
     * @return Ada ID'si veya null
     */
    String getIslandIdAt(Location location);

    /**
     * Ada sahibinin UUID'sini döndürür.
     */
    UUID getOwnerUUID(String islandId);

    /**
     * Belirtilen oyuncunun bu adanın üyesi olup olmadığını kontrol eder.
     */
    boolean isMember(String islandId, UUID playerUuid);

    /**
     * Belirtilen oyuncunun bu adanın sahibi olup olmadığını kontrol eder.
     */
    boolean isOwner(String islandId, UUID playerUuid);

    /**
     * Ada üyelerinin UUID listesini döndürür.
     */
    List<UUID> getMembers(String islandId);

    /**
     * Adanın alt sınır köşesini döndürür.
     */
    Location getIslandMin(String islandId);

    /**
     * Adanın üst sınır köşesini döndürür.
     */
    Location getIslandMax(String islandId);

    /**
     * Adanın merkez konumunu döndürür.
     */
    Location getIslandCenter(String islandId);
}
