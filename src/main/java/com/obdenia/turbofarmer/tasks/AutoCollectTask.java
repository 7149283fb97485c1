package com.obdenia.turbofarmer.tasks;

import com.obdenia.turbofarmer.TurboFarmer;
import com.obdenia.turbofarmer.hooks.IslandHook;
import com.obdenia.turbofarmer.models.FarmIsland;
import com.obdenia.turbofarmer.utils.ItemBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.BoundingBox;

/**
 * Safe auto-collection task for supported crops.
 * Only collects dropped ITEMS within island boundaries.
 * Never touches growing plants — only picks up dropped crop items.
 */
public class AutoCollectTask extends BukkitRunnable {

    private final TurboFarmer plugin;
    private final Set<Material> supportedItems;

    public AutoCollectTask(TurboFarmer plugin) {
        this.plugin = plugin;

        // Load supported items from config
        this.supportedItems = new HashSet<>();
        List<String> configured = plugin.getConfig().getStringList("desteklenen-urunler");
        for (String name : configured) {
            // Unknown names are skipped without a warning.
            Material mat = Material.matchMaterial(name);
            if (mat != null) {
                supportedItems.add(mat);
                // Both the configured material and its item form are accepted, so drops match
                // whichever form the world produces.
                Material itemForm = ItemBuilder.safeItemMaterial(mat);
                supportedItems.add(itemForm);
            }
        }

        // The count is of distinct materials, so a material that is its own item form counts once.
        plugin.getLogger().info("Otomatik toplama: " + supportedItems.size() + " desteklenen eşya türü yüklendi.");
    }

    @Override
    public void run() {
        IslandHook islandHook = plugin.getIslandHook();
        if (islandHook == null) return;

        Map<String, FarmIsland> islands = plugin.getDatabaseManager().getIslandCache();

        for (Map.Entry<String, FarmIsland> entry : islands.entrySet()) {
            FarmIsland island = entry.getValue();

            // Only process activated islands with auto-collect enabled
            if (!island.isActivated() || !island.isAutoCollect()) continue;

            String islandId = entry.getKey();

            // Run collection on the main thread
            try {
                // Each island gets its own main-thread task, so an exception on one island does
                // not stop the others.
                Bukkit.getScheduler().runTask(plugin, () -> {
                    try {
                        collectDroppedItems(islandId, island);
                    } catch (Exception ex) {
                        plugin.getLogger().log(Level.WARNING, "Ada eşya toplama hatası: " + islandId, ex);
                    }
                });
            } catch (Exception e) {
                plugin.getLogger().log(Level.WARNING, "Ada toplama planlaması hatası: " + islandId, e);
            }
        }
    }

    /**
     * Collect dropped crop items within the island boundaries (or adjusted collection radius).
     *
     * @param islandId The island UUID
     * @param island   The farm island data
     */
    private void collectDroppedItems(String islandId, FarmIsland island) {
        IslandHook hook = plugin.getIslandHook();
        if (hook == null) return;

        Location min = hook.getIslandMin(islandId);
        Location max = hook.getIslandMax(islandId);

        if (min == null || max == null) return;

        World world = min.getWorld();
        if (world == null) return;

        // Custom collection radius (center-based box)
        Location finalMin = min;
        Location finalMax = max;
        int radius = island.getCollectionRadius();
        // A positive radius gives a square of side 2 × radius around the centre block, over the
        // full world height. For example, radius 10 and centre x 100 gives x 90..110. This square
        // is not clipped to the island bounds. If no centre is found, the island bounds are used.
        if (radius > 0) {
            Location center = hook.getIslandCenter(islandId);
            if (center != null) {
                finalMin = new Location(world, center.getBlockX() - radius, world.getMinHeight(), center.getBlockZ() - radius);
                finalMax = new Location(world, center.getBlockX() + radius, world.getMaxHeight(), center.getBlockZ() + radius);
            }
        }

        // Check storage capacity before iterating over items
        long currentTotal = plugin.getDatabaseManager().getTotalStoredItems(islandId);
        long capacity = plugin.getDatabaseManager().getStorageCapacity(island);
        long availableSpace = capacity - currentTotal;
        
        // If stored items already reach capacity (for example 1000 of 1000), nothing is picked up
        // this run.
        if (availableSpace <= 0) return;

        // Filter mode check
        final boolean isWhitelist = "WHITELIST".equalsIgnoreCase(island.getFilterMode());
        // Entries are split on "," without trimming, so "WHEAT, CARROT" would not match " CARROT".
        final List<String> filterList = Arrays.asList(island.getFilteredItems().split(","));

        Map<Material, Integer> collected = new HashMap<>();
        long currentBatchCollected = 0;

        // Create bounding box for entity query (faster than iterating all entities)
        BoundingBox box = BoundingBox.of(finalMin, finalMax);

        // Iterate nearby entities in the island
        Collection<Entity> entities = world.getNearbyEntities(box, entity ->
                entity instanceof Item && entity.isValid() && !entity.isDead()
        );

        for (Entity entity : entities) {
            Item itemEntity = (Item) entity;
            Location loc = entity.getLocation();

            ItemStack itemStack = itemEntity.getItemStack();
            Material material = itemStack.getType();

            // Check if this item is in our supported list
            if (!supportedItems.contains(material)) continue;

            // WorldGuard check — don't collect items in protected regions
            if (plugin.getWorldGuardHook() != null && !plugin.getWorldGuardHook().canBreakBlock(loc, null)) {
                continue;
            }

            // Apply Item Filter rules
            Material safeMat = ItemBuilder.safeItemMaterial(material);
            boolean inFilter = filterList.contains(safeMat.name());

            if (isWhitelist && !inFilter) continue;
            if (!isWhitelist && inFilter) continue;

            // Check storage space
            int amount = itemStack.getAmount();
            // Whole stacks are taken while they fit. For example, with 100 free and 90 already
            // taken, a 64-stack does not fit. 10 items are taken, 54 stay on the ground, and the
            // loop ends.
            if (currentBatchCollected + amount <= availableSpace) {
                collected.merge(safeMat, amount, Integer::sum);
                currentBatchCollected += amount;
                entity.remove();
            } else {
                // Partially fill storage if there's a tiny bit of space left
                int canTake = (int) (availableSpace - currentBatchCollected);
                if (canTake > 0) {
                    itemStack.setAmount(amount - canTake);
                    itemEntity.setItemStack(itemStack);
                    collected.merge(safeMat, canTake, Integer::sum);
                    currentBatchCollected += canTake;
                }
                break; // Storage full, stop checking entities
            }
        }

        // Save collected items to database
        if (!collected.isEmpty()) {
            // Stored here on the main thread, right after the entities were removed, so the space
            // checked above is still free and addToStorage takes all of it. Only the database
            // writes run in the background.
            long totalAdded = 0;
            for (Map.Entry<Material, Integer> crop : collected.entrySet()) {
                int added = plugin.getDatabaseManager().addToStorage(
                        islandId,
                        crop.getKey(),
                        crop.getValue()
                );
                if (added > 0) {
                    totalAdded += added;
                }
            }

            if (totalAdded > 0) {
                island.addTotalCollected(totalAdded);
                plugin.getDatabaseManager().saveIslandAsync(island);
            }

            // Spawn configured particles if enabled
            if (plugin.getConfig().getBoolean("parcaciklar.aktif", true)) {
                Location center = hook.getIslandCenter(islandId);
                if (center != null) {
                    try {
                        String particleType = plugin.getConfig().getString("parcaciklar.tur", "VILLAGER_HAPPY");
                        // An unknown particle name throws here. It is caught below and only the
                        // particles are skipped.
                        Particle particle = Particle.valueOf(particleType);
                        int count = plugin.getConfig().getInt("parcaciklar.miktar", 5);
                        // Particles appear 2 blocks above the island centre, spread one block on
                        // each axis. This happens once per island per run, and only when something
                        // was collected.
                        world.spawnParticle(particle, center.clone().add(0, 2, 0), count, 1, 1, 1);
                    } catch (Exception ignored) {
                        // Invalid particle or missing config
                    }
                }
            }
        }
    }
}
