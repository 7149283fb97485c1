/*
 * A mutable, unsynchronized holder for one island's farmer state: activation, NPC link, collection
 * settings, balance and running totals. Setters accept any value, and the constructor fills
 * defaults: inactive, no NPC, auto-collect on, whole-island radius, a 5.0 tax value, storage level
 * 1 and an empty blacklist.
 */
package com.obdenia.turbofarmer.models;

/**
 * Represents a player's farm island in the TurboFarmer plugin.
 * Each island stores NPC status, settings, and collection state.
 */
public class FarmIsland {

    /**
     * The only final field; other code uses it as the island's key.
     */
    private final String islandUuid;
    /**
     * Null until set; toString then prints "owner=null".
     */
    private String ownerUuid;
    private boolean activated;
    /**
     * -1 means no NPC; hasNpc treats every negative id the same way.
     */
    private int npcId;
    private String npcName;
    private double balance;
    private boolean autoCollect;
    /**
     * AutoCollectTask uses a square box only when this is above zero; 0 and -1 both mean the
     * island bounds. With radius 20 and center x 100, it collects from x 80 to 120 across the full
     * world height.
     */
    private int collectionRadius;
    private double sellTaxPercent;
    private int storageLevel;
    /**
     * Auto-collection compares this to "WHITELIST" ignoring case; any other value acts as a
     * blacklist.
     */
    private String filterMode;
    /**
     * Comma-separated material names, compared without trimming against item material names. The
     * default empty string splits into one empty entry that matches nothing, so the default
     * blacklist excludes nothing.
     */
    private String filteredItems;
    private long totalCollected;
    private double totalEarned;

    public FarmIsland(String islandUuid) {
        this.islandUuid = islandUuid;
        this.activated = false;
        this.npcId = -1;
        this.npcName = null;
        this.balance = 0.0;
        this.autoCollect = true;
        this.collectionRadius = -1; // -1 = tüm ada (whole island)
        this.sellTaxPercent = 5.0;
        this.storageLevel = 1;
        this.filterMode = "BLACKLIST";
        this.filteredItems = "";
        this.totalCollected = 0;
        this.totalEarned = 0.0;
    }

    // ── Getters ────────────────────────────────────────────────────────────

    public String getIslandUuid() { return islandUuid; }
    public String getOwnerUuid() { return ownerUuid; }
    public boolean isActivated() { return activated; }
    public int getNpcId() { return npcId; }
    public String getNpcName() { return npcName; }
    public double getBalance() { return balance; }
    public boolean isAutoCollect() { return autoCollect; }
    public int getCollectionRadius() { return collectionRadius; }
    public double getSellTaxPercent() { return sellTaxPercent; }
    public int getStorageLevel() { return storageLevel; }
    public String getFilterMode() { return filterMode; }
    public String getFilteredItems() { return filteredItems; }
    public long getTotalCollected() { return totalCollected; }
    public double getTotalEarned() { return totalEarned; }

    // ── Setters ────────────────────────────────────────────────────────────

    public void setOwnerUuid(String ownerUuid) { this.ownerUuid = ownerUuid; }
    public void setActivated(boolean activated) { this.activated = activated; }
    public void setNpcId(int npcId) { this.npcId = npcId; }
    public void setNpcName(String npcName) { this.npcName = npcName; }
    public void setBalance(double balance) { this.balance = balance; }
    public void setAutoCollect(boolean autoCollect) { this.autoCollect = autoCollect; }
    public void setCollectionRadius(int collectionRadius) { this.collectionRadius = collectionRadius; }
    public void setSellTaxPercent(double sellTaxPercent) { this.sellTaxPercent = sellTaxPercent; }
    public void setStorageLevel(int storageLevel) { this.storageLevel = storageLevel; }
    public void setFilterMode(String filterMode) { this.filterMode = filterMode; }
    public void setFilteredItems(String filteredItems) { this.filteredItems = filteredItems; }
    public void setTotalCollected(long totalCollected) { this.totalCollected = totalCollected; }
    public void setTotalEarned(double totalEarned) { this.totalEarned = totalEarned; }

    // ── Utility methods ────────────────────────────────────────────────────

    public void addTotalCollected(long amount) { this.totalCollected += amount; }
    public void addTotalEarned(double amount) { this.totalEarned += amount; }

    /**
     * Check if this island has an NPC spawned.
     */
    public boolean hasNpc() {
        return npcId >= 0;
    }

    @Override
    public String toString() {
        // Only the id, owner and activation flag are printed.
        return "FarmIsland{uuid=" + islandUuid + ", owner=" + ownerUuid + ", activated=" + activated + "}";
    }
}
