package com.obdenia.turbofarmer.models;

import org.bukkit.Material;

/**
 * Bir adanın deposundaki tek bir ürün ve miktarı.
 */
public class StorageItem {

    private final String islandUuid;
    private final Material material;
    private int amount;

    public StorageItem(String islandUuid, Material material, int amount) {
        this.islandUuid = islandUuid;
        this.material = material;
        this.amount = amount;
    }

    public String getIslandUuid() { return islandUuid; }
    public Material getMaterial() { return material; }
    public int getAmount() { return amount; }

    public void addAmount(int amount) { this.amount += amount; }
    public void removeAmount(int amount) { this.amount -= amount; }
}
