/*
 * Keeps farm island data in an SQLite file reached through a HikariCP pool, and holds every
 * island, its stored items and its friend list in memory maps for reads. initialize must run
 * first: it opens the pool, creates the tables if they are absent and fills the maps from them.
 * Each change updates the maps at once and queues its SQL on one background writer, so statements
 * reach the file in the order they were issued. shutdown drains that writer, rewrites all islands
 * and storage rows from the maps in one transaction, then closes the pool. Within this class the
 * transactions table is only appended to, and emptied per island when the island is deleted.
 */
package com.obdenia.turbofarmer.database;

import com.obdenia.turbofarmer.TurboFarmer;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import com.obdenia.turbofarmer.models.FarmIsland;
import com.obdenia.turbofarmer.models.StorageItem;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Material;

/**
 * Merkezi Veritabanı Yöneticisi (HikariCP + SQLite)
 * - Bağlantı havuzu ile performanslı erişim
 * - Önbellek, kapanışta toplu kayıt
 * - Async işlemler ile ana thread bloklanmaz
 */
public class DatabaseManager {

    /**
     * Used for its configuration and logger, and held for the manager's lifetime.
     */
    private final TurboFarmer plugin;
    /**
     * Null until initialize runs; every query method takes connections from it, so none of them
     * may be called before initialize.
     */
    private HikariDataSource dataSource;
    // Writes run one after another, in the order they were issued.
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    // --- ÖNBELLEK (Cache) ---
    private final Map<String, FarmIsland> islandCache = new HashMap<>();
    /**
     * Per island uuid, a map from material to its item record; an island with no stored items may
     * have no entry at all.
     */
    private final Map<String, Map<Material, StorageItem>> storageCache = new HashMap<>();
    /**
     * Per island uuid, the set of friend player uuid strings; addFriend and removeFriend write
     * each change to the database as it happens, and the shutdown save does not write this map.
     */
    private final Map<String, Set<String>> friendsCache = new HashMap<>();

    /**
     * Only stores the plugin; no connection exists until initialize is called.
     */
    public DatabaseManager(TurboFarmer plugin) {
        this.plugin = plugin;
    }

    // ========== BAŞLATMA ==========

    public void initialize() {
        // The path comes from the config key veritabani-dosyasi and, when relative, is resolved
        // against the working directory.
        String dbPath = plugin.getConfig().getString("veritabani-dosyasi", "plugins/TurboFarmer/data.db");
        File dbFile = new File(dbPath);
        // Creates any missing parent folders so SQLite can create the file; the result is ignored,
        // so a failure only shows when the pool first connects.
        dbFile.getAbsoluteFile().getParentFile().mkdirs();

        HikariConfig config = new HikariConfig();
        config.setJdbcUrl("jdbc:sqlite:" + dbFile.getAbsolutePath());
        // Up to five pooled connections with one kept idle; connections idle for 30 s are closed,
        // each is replaced after 60 s, and a caller waits at most 10 s for one.
        config.setMaximumPoolSize(5);
        config.setMinimumIdle(1);
        config.setIdleTimeout(30000L);
        config.setMaxLifetime(60000L);
        config.setConnectionTimeout(10000L);
        config.setPoolName("TurboFarmer-SQLite");

        // SQLite optimizasyonları
        config.addDataSourceProperty("journal_mode", "WAL");
        // These two entries go to the SQLite JDBC driver as connection properties: write-ahead
        // logging lets readers work while a write commits, and NORMAL sync flushes to disk less
        // often than FULL.
        config.addDataSourceProperty("synchronous", "NORMAL");

        dataSource = new HikariDataSource(config);

        // Tables must exist before loadAllToCache queries them; both run on the calling thread and
        // block it until done.
        createTables();
        loadAllToCache();

        // The count shown is the number of island rows loaded into the cache.
        plugin.getLogger().info("Veritabanı başlatıldı - " + islandCache.size() + " ada yüklendi.");
    }

    /**
     * Must run after initialize; once the writer is shut down, any later call that queues a write
     * on it is rejected.
     */
    public void shutdown() {
        // The background writes finish first, in the order they were issued.
        writer.shutdown();
        try {
            // Waits at most 10 seconds and ignores the result, so writes still pending after that
            // may run alongside the bulk save below.
            writer.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The final save comes after the queued writes, so the cache values are the last ones
        // written for each island and storage row.
        saveAllFromCache();
        // Covers a shutdown without a completed initialize, or a second shutdown.
        if (dataSource != null && !dataSource.isClosed()) {
            dataSource.close();
        }
    }

    // ========== TABLO OLUŞTURMA ==========

    private void createTables() {
        // Every statement uses IF NOT EXISTS, so this runs on each start without touching existing
        // tables or their data.
        try (Connection conn = dataSource.getConnection(); Statement stmt = conn.createStatement()) {

            // İsland tablosu
            stmt.execute("""
                    CREATE TABLE IF NOT EXISTS islands (
                        uuid TEXT PRIMARY KEY,
                        owner TEXT,
                        activated INTEGER DEFAULT 0,
                        npc_id INTEGER DEFAULT -1,
                        storage_slots INTEGER DEFAULT 270,
                        balance REAL DEFAULT 0.0,
                        auto_collect INTEGER DEFAULT 1,
                        auto_replant INTEGER DEFAULT 1,
                        collection_radius INTEGER DEFAULT -1,
                        sell_tax_percent REAL DEFAULT 5.0,
                        npc_name TEXT DEFAULT NULL,
                        storage_level INTEGER DEFAULT 1,
                        filter_mode TEXT DEFAULT 'BLACKLIST',
                        filter_items TEXT DEFAULT '',
                        total_collected INTEGER DEFAULT 0,
                        total_earned REAL DEFAULT 0.0
                    )
                    """);

            // Depo tablosu
            stmt.execute("""
                    CREATE TABLE IF NOT EXISTS storage (
                        island_uuid TEXT,
                        material TEXT,
                        amount INTEGER DEFAULT 0,
                        PRIMARY KEY (island_uuid, material)
                    )
                    """);

            // Arkadaş tablosu
            stmt.execute("""
                    CREATE TABLE IF NOT EXISTS friends (
                        island_uuid TEXT,
                        player_uuid TEXT,
                        PRIMARY KEY (island_uuid, player_uuid)
                    )
                    """);

            // İşlem geçmişi
            stmt.execute("""
                    CREATE TABLE IF NOT EXISTS transactions (
                        id INTEGER PRIMARY KEY AUTOINCREMENT,
                        island_uuid TEXT,
                        player TEXT,
                        type TEXT,
                        material TEXT,
                        amount INTEGER,
                        price REAL,
                        timestamp INTEGER
                    )
                    """);

            // İndeksler
            stmt.execute("CREATE INDEX IF NOT EXISTS idx_storage_island ON storage(island_uuid)");
            // Like the storage index above, these index island_uuid, the column every per-island
            // delete filters on.
            stmt.execute("CREATE INDEX IF NOT EXISTS idx_friends_island ON friends(island_uuid)");
            stmt.execute("CREATE INDEX IF NOT EXISTS idx_transactions_island ON transactions(island_uuid)");

        } catch (SQLException e) {
            // A failure is only logged and initialize carries on; if a table is missing, the load
            // below fails and is logged as well.
            plugin.getLogger().log(Level.SEVERE, "Veritabanı tabloları oluşturulamadı!", e);
        }
    }

    // ========== ÖNBELLEK YÖNETİMİ ==========

    private void loadAllToCache() {
        // One connection serves all three reads; an SQLException in any of them skips the
        // remaining reads and leaves the caches partly filled.
        try (Connection conn = dataSource.getConnection()) {

            // Adaları yükle
            try (Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery("SELECT * FROM islands")) {
                while (rs.next()) {
                    // Each row becomes a new FarmIsland; booleans are stored as integers where 1
                    // means true.
                    FarmIsland island = new FarmIsland(rs.getString("uuid"));
                    island.setOwnerUuid(rs.getString("owner"));
                    island.setActivated(rs.getInt("activated") == 1);
                    island.setNpcId(rs.getInt("npc_id"));
                    island.setBalance(rs.getDouble("balance"));
                    // storage_slots is a legacy column; capacity is now derived from storage level
                    rs.getInt("storage_slots");
                    rs.getInt("auto_replant"); // skip

                    island.setAutoCollect(rs.getInt("auto_collect") == 1);
                    island.setCollectionRadius(rs.getInt("collection_radius"));
                    island.setSellTaxPercent(rs.getDouble("sell_tax_percent"));
                    island.setNpcName(rs.getString("npc_name"));

                    // Depo seviyesi ve filtre (eski DB'lerde olmayabilir)
                    try {
                        island.setStorageLevel(rs.getInt("storage_level"));
                        String fMode = rs.getString("filter_mode");
                        // A null filter_mode becomes BLACKLIST and a null filter_items an empty
                        // string, the same values as the column defaults.
                        island.setFilterMode(fMode != null ? fMode : "BLACKLIST");
                        String fItems = rs.getString("filter_items");
                        island.setFilteredItems(fItems != null ? fItems : "");
                    } catch (SQLException ignored) {
                        // Sütun henüz yok, varsayılan değerler kullanılacak
                    }

                    // Read as long because SQLite integers are 64-bit and the counter may exceed
                    // the int range.
                    island.setTotalCollected(rs.getLong("total_collected"));
                    island.setTotalEarned(rs.getDouble("total_earned"));

                    // Keyed by the stored uuid; the primary key keeps rows unique, so no entry is
                    // overwritten during the load.
                    islandCache.put(island.getIslandUuid(), island);
                }
            }

            // Depoyu yükle
            try (Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery("SELECT * FROM storage")) {
                while (rs.next()) {
                    String islandUuid = rs.getString("island_uuid");
                    // matchMaterial turns the stored enum name back into a Material; a name it
                    // does not know gives null, and that row is skipped, staying in the table but
                    // never entering the cache.
                    Material mat = Material.matchMaterial(rs.getString("material"));
                    if (mat == null)
                        continue;
                    int amount = rs.getInt("amount");

                    // Creates the island's inner map on its first row; a storage row is cached
                    // even when no island row has that uuid.
                    storageCache.computeIfAbsent(islandUuid, k -> new HashMap<>())
                            .put(mat, new StorageItem(islandUuid, mat, amount));
                }
            }

            // Arkadaşları yükle
            try (Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery("SELECT * FROM friends")) {
                while (rs.next()) {
                    // Friend rows are grouped into one set per island uuid.
                    friendsCache.computeIfAbsent(rs.getString("island_uuid"), k -> new HashSet<>())
                            .add(rs.getString("player_uuid"));
                }
            }

        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Önbellek yüklenemedi!", e);
        }
    }

    /**
     * Runs on the thread that calls shutdown, after the writer has been drained or the wait has
     * timed out.
     */
    private void saveAllFromCache() {
        try (Connection conn = dataSource.getConnection()) {
            // With auto-commit off, both batches belong to one transaction and their rows become
            // visible together at commit.
            conn.setAutoCommit(false);

            // Adaları kaydet
            String islandSql = """
                    INSERT OR REPLACE INTO islands
                    (uuid, owner, activated, npc_id, storage_slots, balance,
                     auto_collect, auto_replant, collection_radius, sell_tax_percent,
                     npc_name, storage_level, filter_mode, filter_items, total_collected, total_earned)
                    VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
                    """;

            // All islands go into one batch; INSERT OR REPLACE overwrites the row with the same
            // uuid or adds it when absent.
            try (PreparedStatement ps = conn.prepareStatement(islandSql)) {
                for (FarmIsland island : islandCache.values()) {
                    ps.setString(1, island.getIslandUuid());
                    ps.setString(2, island.getOwnerUuid());
                    ps.setInt(3, island.isActivated() ? 1 : 0);
                    ps.setInt(4, island.getNpcId());
                    ps.setInt(5, 270); // Varsayılan sabit kapasite
                    ps.setDouble(6, island.getBalance());
                    ps.setInt(7, island.isAutoCollect() ? 1 : 0);
                    ps.setInt(8, 1); // Auto replant removed
                    ps.setInt(9, island.getCollectionRadius());
                    ps.setDouble(10, island.getSellTaxPercent());
                    ps.setString(11, island.getNpcName());
                    ps.setInt(12, island.getStorageLevel());
                    ps.setString(13, island.getFilterMode());
                    ps.setString(14, island.getFilteredItems());
                    ps.setLong(15, island.getTotalCollected());
                    ps.setDouble(16, island.getTotalEarned());
                    ps.addBatch();
                }
                ps.executeBatch();
            }

            // Depoyu kaydet
            String storageSql = "INSERT OR REPLACE INTO storage (island_uuid, material, amount) VALUES (?, ?, ?)";
            try (PreparedStatement ps = conn.prepareStatement(storageSql)) {
                // Only items present in the cache are written; rows for items removed during play
                // were deleted by writes queued earlier on the writer.
                for (Map.Entry<String, Map<Material, StorageItem>> entry : storageCache.entrySet()) {
                    for (StorageItem item : entry.getValue().values()) {
                        ps.setString(1, item.getIslandUuid());
                        ps.setString(2, item.getMaterial().name());
                        ps.setInt(3, item.getAmount());
                        ps.addBatch();
                    }
                }
                ps.executeBatch();
            }

            // When any statement throws, commit is skipped and the error is logged; nothing here
            // retries.
            conn.commit();
            conn.setAutoCommit(true);

        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Önbellek kaydedilemedi!", e);
        }
    }

    // ========== ISLAND İŞLEMLERİ ==========

    public FarmIsland getIsland(String islandUuid) {
        // Reads the cache only; null when the island was never loaded or created.
        return islandCache.get(islandUuid);
    }

    /**
     * Builds an island, caches it and queues its insert; an existing island with the same uuid is
     * replaced in the cache and its row overwritten.
     */
    public FarmIsland createIsland(String islandUuid, String ownerUuid) {
        FarmIsland island = new FarmIsland(islandUuid);
        island.setOwnerUuid(ownerUuid);
        // Collection radius and sell tax come from config keys toplama-yaricapi and satis-vergisi,
        // defaulting to -1 and 5.0.
        island.setCollectionRadius(plugin.getConfig().getInt("toplama-yaricapi", -1));
        island.setSellTaxPercent(plugin.getConfig().getDouble("satis-vergisi", 5.0));
        islandCache.put(islandUuid, island);
        // The returned future is dropped, so the caller gets the cached island at once, before the
        // row is written.
        saveIslandAsync(island);
        return island;
    }

    public boolean islandExists(String islandUuid) {
        return islandCache.containsKey(islandUuid);
    }

    /**
     * The caches are cleared first so lookups see the island gone at once, before the queued
     * delete runs.
     */
    public void deleteIsland(String islandUuid) {
        islandCache.remove(islandUuid);
        storageCache.remove(islandUuid);
        friendsCache.remove(islandUuid);

        // Runs on the writer after any earlier queued save for this island; a save of the same
        // island queued after this call would write the row back.
        CompletableFuture.runAsync(() -> {
            try (Connection conn = dataSource.getConnection()) {
                // The four deletes form one transaction that removes the island row, its storage
                // rows, its friends and its transaction history together.
                conn.setAutoCommit(false);
                try (PreparedStatement ps = conn.prepareStatement("DELETE FROM islands WHERE uuid = ?")) {
                    ps.setString(1, islandUuid);
                    ps.executeUpdate();
                }
                try (PreparedStatement ps = conn.prepareStatement("DELETE FROM storage WHERE island_uuid = ?")) {
                    ps.setString(1, islandUuid);
                    ps.executeUpdate();
                }
                try (PreparedStatement ps = conn.prepareStatement("DELETE FROM friends WHERE island_uuid = ?")) {
                    ps.setString(1, islandUuid);
                    ps.executeUpdate();
                }
                try (PreparedStatement ps = conn.prepareStatement("DELETE FROM transactions WHERE island_uuid = ?")) {
                    ps.setString(1, islandUuid);
                    ps.executeUpdate();
                }
                conn.commit();
                conn.setAutoCommit(true);
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Ada verisi silinemedi: " + islandUuid, e);
            }
        }, writer);
    }

    /**
     * Linear scan over the cached islands that returns the first matching key; with several
     * islands for one owner, which one is found depends on HashMap order. ownerUuid must not be
     * null, since equals is called on it.
     */
    public String findIslandByOwner(String ownerUuid) {
        for (Map.Entry<String, FarmIsland> entry : islandCache.entrySet()) {
            if (ownerUuid.equals(entry.getValue().getOwnerUuid())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The island's getters are called when the writer runs the task, not at call time, so the row
     * holds the field values of that moment; the future completes normally even when the write
     * fails, because the exception is only logged.
     */
    public CompletableFuture<Void> saveIslandAsync(FarmIsland island) {
        return CompletableFuture.runAsync(() -> {
            try (Connection conn = dataSource.getConnection();
                    PreparedStatement ps = conn.prepareStatement("""
                               INSERT OR REPLACE INTO islands
                               (uuid, owner, activated, npc_id, storage_slots, balance,
                                auto_collect, auto_replant, collection_radius, sell_tax_percent,
                                npc_name, storage_level, filter_mode, filter_items, total_collected, total_earned)
                               VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
                            """)) {
                ps.setString(1, island.getIslandUuid());
                ps.setString(2, island.getOwnerUuid());
                ps.setInt(3, island.isActivated() ? 1 : 0);
                ps.setInt(4, island.getNpcId());
                ps.setInt(5, 270); // Varsayılan sabit kapasite
                ps.setDouble(6, island.getBalance());
                ps.setInt(7, island.isAutoCollect() ? 1 : 0);
                ps.setInt(8, 1); // Auto replant removed
                ps.setInt(9, island.getCollectionRadius());
                ps.setDouble(10, island.getSellTaxPercent());
                ps.setString(11, island.getNpcName());
                ps.setInt(12, island.getStorageLevel());
                ps.setString(13, island.getFilterMode());
                ps.setString(14, island.getFilteredItems());
                ps.setLong(15, island.getTotalCollected());
                ps.setDouble(16, island.getTotalEarned());
                ps.executeUpdate();
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Ada kaydedilemedi: " + island.getIslandUuid(), e);
            }
        }, writer);
    }

    // ========== DEPO İŞLEMLERİ ==========

    public Map<Material, StorageItem> getStorage(String islandUuid) {
        // Returns the live cached map when present, so changes to it change the cache; otherwise a
        // new empty map that is not stored.
        return storageCache.getOrDefault(islandUuid, new HashMap<>());
    }

    /**
     * Zero both when the island has no storage entry and when the material is absent.
     */
    public int getStoredAmount(String islandUuid, Material material) {
        Map<Material, StorageItem> storage = storageCache.get(islandUuid);
        if (storage == null)
            return 0;
        StorageItem item = storage.get(material);
        return item != null ? item.getAmount() : 0;
    }

    /**
     * Deponun toplam ürün sayısını döndürür (seviye bazlı sistem).
     */
    public long getTotalStoredItems(String islandUuid) {
        // Sums every material's amount as a long, so the total cannot overflow even when the int
        // amounts together pass Integer.MAX_VALUE.
        Map<Material, StorageItem> storage = storageCache.get(islandUuid);
        if (storage == null)
            return 0L;
        return storage.values().stream().mapToLong(StorageItem::getAmount).sum();
    }

    /**
     * Adanın depo seviyesinden kapasiteyi döndürür.
     */
    public int getStorageCapacity(FarmIsland island) {
        int level = island.getStorageLevel();
        // Looks up the key depo-seviyeleri.<level>.kapasite; for level 3 that is
        // depo-seviyeleri.3.kapasite, and a level with no entry gets 50000.
        return plugin.getConfig().getInt("depo-seviyeleri." + level + ".kapasite", 50000);
    }

    /**
     * Returns how many items were actually stored, capped by the free capacity shared by all
     * materials; 0 when the island is unknown or already full.
     */
    public int addToStorage(String islandUuid, Material material, int amount) {
        FarmIsland island = islandCache.get(islandUuid);
        if (island == null)
            return 0;

        long currentTotal = getTotalStoredItems(islandUuid);
        long capacity = getStorageCapacity(island);

        if (currentTotal >= capacity)
            return 0;

        long availableSpace = capacity - currentTotal;
        // Example: a capacity of 50000 with 49900 stored leaves 100 free, so a request for 300
        // adds 100 and returns 100; the cast cannot overflow because the min never exceeds amount.
        int amountToAdd = (int) Math.min(amount, availableSpace);
        Map<Material, StorageItem> storage = storageCache.computeIfAbsent(islandUuid, k -> new HashMap<>());
        StorageItem item = storage.get(material);

        if (item == null) {
            // A new item starts at zero and is put in the cache before the amount is added.
            item = new StorageItem(islandUuid, material, 0);
            storage.put(material, item);
        }

        item.addAmount(amountToAdd);
        // The item object itself is queued, so the row gets whatever amount the item holds when
        // the writer runs.
        saveStorageItemAsync(item);

        return amountToAdd;
    }

    /**
     * All or nothing: returns false without any change when the island or material is missing or
     * holds less than amount.
     */
    public boolean removeFromStorage(String islandUuid, Material material, int amount) {
        Map<Material, StorageItem> storage = storageCache.get(islandUuid);
        if (storage == null)
            return false;

        StorageItem item = storage.get(material);
        if (item == null || item.getAmount() < amount)
            return false;

        item.removeAmount(amount);

        // Example: with 64 stored, removing 64 leaves 0, so the entry is dropped from the cache
        // and its row deleted rather than kept at zero.
        if (item.getAmount() <= 0) {
            storage.remove(material);
            deleteStorageItemAsync(islandUuid, material);
        } else {
            saveStorageItemAsync(item);
        }

        return true;
    }

    /**
     * Drops the island's whole storage map at once and queues deletion of all its rows; the island
     * row itself stays.
     */
    public void clearStorage(String islandUuid) {
        storageCache.remove(islandUuid);
        CompletableFuture.runAsync(() -> {
            try (Connection conn = dataSource.getConnection();
                    PreparedStatement ps = conn.prepareStatement("DELETE FROM storage WHERE island_uuid = ?")) {
                ps.setString(1, islandUuid);
                ps.executeUpdate();
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Depo temizlenemedi: " + islandUuid, e);
            }
        }, writer);
    }

    /**
     * Upserts by the (island_uuid, material) key; the material is stored by its enum name, which
     * loadAllToCache matches back.
     */
    private CompletableFuture<Void> saveStorageItemAsync(StorageItem item) {
        return CompletableFuture.runAsync(() -> {
            try (Connection conn = dataSource.getConnection();
                    PreparedStatement ps = conn.prepareStatement(
                            "INSERT OR REPLACE INTO storage (island_uuid, material, amount) VALUES (?, ?, ?)")) {
                ps.setString(1, item.getIslandUuid());
                ps.setString(2, item.getMaterial().name());
                ps.setInt(3, item.getAmount());
                ps.executeUpdate();
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Depo eşyası kaydedilemedi", e);
            }
        }, writer);
    }

    /**
     * Deletes one material's row; it is queued on the same writer after any earlier save of that
     * item, so the delete is applied last.
     */
    private CompletableFuture<Void> deleteStorageItemAsync(String islandUuid, Material material) {
        return CompletableFuture.runAsync(() -> {
            try (Connection conn = dataSource.getConnection();
                    PreparedStatement ps = conn
                            .prepareStatement("DELETE FROM storage WHERE island_uuid = ? AND material = ?")) {
                ps.setString(1, islandUuid);
                ps.setString(2, material.name());
                ps.executeUpdate();
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Depo eşyası silinemedi", e);
            }
        }, writer);
    }

    // ========== ARKADAŞ İŞLEMLERİ ==========

    public Set<String> getFriends(String islandUuid) {
        // Like getStorage: the live set when present, otherwise a new empty set that is not
        // stored.
        return friendsCache.getOrDefault(islandUuid, new HashSet<>());
    }

    public boolean isFriend(String islandUuid, String playerUuid) {
        Set<String> friends = friendsCache.get(islandUuid);
        return friends != null && friends.contains(playerUuid);
    }

    public void addFriend(String islandUuid, String playerUuid) {
        // Adding an existing friend changes neither the set nor the table, since INSERT OR IGNORE
        // skips a duplicate key.
        friendsCache.computeIfAbsent(islandUuid, k -> new HashSet<>()).add(playerUuid);
        CompletableFuture.runAsync(() -> {
            try (Connection conn = dataSource.getConnection();
                    PreparedStatement ps = conn
                            .prepareStatement("INSERT OR IGNORE INTO friends (island_uuid, player_uuid) VALUES (?, ?)")) {
                ps.setString(1, islandUuid);
                ps.setString(2, playerUuid);
                ps.executeUpdate();
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Arkadaş eklenemedi", e);
            }
        }, writer);
    }

    /**
     * Removes from the cache if present and always queues the delete, which affects no rows when
     * the pair is not stored.
     */
    public void removeFriend(String islandUuid, String playerUuid) {
        Set<String> friends = friendsCache.get(islandUuid);
        if (friends != null)
            friends.remove(playerUuid);

        CompletableFuture.runAsync(() -> {
            try (Connection conn = dataSource.getConnection();
                    PreparedStatement ps = conn
                            .prepareStatement("DELETE FROM friends WHERE island_uuid = ? AND player_uuid = ?")) {
                ps.setString(1, islandUuid);
                ps.setString(2, playerUuid);
                ps.executeUpdate();
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Arkadaş silinemedi", e);
            }
        }, writer);
    }

    // ========== İŞLEM GEÇMİŞİ ==========

    public CompletableFuture<Void> logTransaction(String islandUuid, String playerName, String type,
                                                  String material, int amount, double price) {
        // Appends one history row whose id comes from AUTOINCREMENT; in this class only
        // deleteIsland removes these rows.
        return CompletableFuture.runAsync(() -> {
            try (Connection conn = dataSource.getConnection();
                    PreparedStatement ps = conn.prepareStatement("""
                               INSERT INTO transactions (island_uuid, player, type, material, amount, price, timestamp)
                               VALUES (?, ?, ?, ?, ?, ?, ?)
                            """)) {
                ps.setString(1, islandUuid);
                ps.setString(2, playerName);
                ps.setString(3, type);
                ps.setString(4, material);
                ps.setInt(5, amount);
                ps.setDouble(6, price);
                // Epoch milliseconds taken when the writer runs the insert, which is later than
                // the call when other writes are queued ahead of it.
                ps.setLong(7, System.currentTimeMillis());
                ps.executeUpdate();
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "İşlem kaydedilemedi", e);
            }
        }, writer);
    }

    // ========== YARDIMCI ==========

    public Map<String, FarmIsland> getIslandCache() {
        // A read-only view over the live map: later cache changes show through it, but the
        // FarmIsland objects in it can still be changed.
        return Collections.unmodifiableMap(islandCache);
    }

    /**
     * Exposes the pool itself; connections taken from it bypass the caches and the writer queue.
     */
    public HikariDataSource getDataSource() {
        return dataSource;
    }
}
