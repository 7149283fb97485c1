/*
 * Links farmer NPC clicks, chat input and island-removal events from skyblock plugins to the
 * stored farm-island data. Right-clicking a farmer NPC finds the cached island whose stored NPC id
 * matches, checks the clicker's access and opens the main menu for that island. A player listed in
 * the public static renameSessions map has their next chat line consumed as the island's new NPC
 * name. The constructor registers extra listeners for BentoBox and SuperiorSkyblock2, each only
 * when that plugin is enabled, and both route into handleIslandDeletion.
 */
package com.obdenia.turbofarmer.listeners;

import com.bgsoftware.superiorskyblock.api.events.IslandDisbandEvent;
import com.obdenia.turbofarmer.TurboFarmer;
import com.obdenia.turbofarmer.hooks.CitizensHook;
import com.obdenia.turbofarmer.hooks.IslandHook;
import com.obdenia.turbofarmer.models.FarmIsland;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import world.bentobox.bentobox.api.events.island.IslandDeleteEvent;
import world.bentobox.bentobox.api.events.island.IslandResetEvent;

/**
 * Centralized player event listener for:
 * - NPC right-click handling (open GUI)
 * - Chat input for NPC rename sessions
 * - BentoBox island reset/delete reactions
 * - SuperiorSkyblock2 island disband reactions
 */
public class PlayerListener implements Listener {

    private final TurboFarmer plugin;

    /** Map of UUID → island UUID for players in NPC rename chat input mode */
    public static final Map<UUID, String> renameSessions = new ConcurrentHashMap<>();

    /**
     * Registration runs in the constructor, so every new PlayerListener registers another set of
     * reset listeners alongside any earlier ones.
     */
    public PlayerListener(TurboFarmer plugin) {
        this.plugin = plugin;
        // Register island reset/disband listeners
        registerIslandResetListeners();
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  NPC RIGHT-CLICK → OPEN GUI
    // ═══════════════════════════════════════════════════════════════════════

    @EventHandler(priority = EventPriority.NORMAL)
    public void onNPCRightClick(NPCRightClickEvent event) {
        CitizensHook citizensHook = plugin.getCitizensHook();
        // Without the Citizens hook, clicks on any NPC are ignored.
        if (citizensHook == null) return;

        int npcId = event.getNPC().getId();
        // Clicks on other NPCs fall through untouched, and the event is never cancelled here.
        if (!citizensHook.isFarmerNPC(npcId)) return;

        Player player = event.getClicker();

        // Find the island this NPC belongs to
        String islandId = null;
        // Every click scans all cached islands, and the first island whose npcId equals the
        // clicked id wins.
        for (Map.Entry<String, FarmIsland> entry : plugin.getDatabaseManager().getIslandCache().entrySet()) {
            if (entry.getValue().getNpcId() == npcId) {
                islandId = entry.getKey();
                break;
            }
        }

        // A farmer NPC that no cached island claims does nothing.
        if (islandId == null) return;

        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        // NPCs of islands that are not activated stay silent to everyone.
        if (island == null || !island.isActivated()) return;

        // Permission check
        UUID playerUuid = player.getUniqueId();
        IslandHook islandHook = plugin.getIslandHook();
        boolean hasAccess = false;
        // The checks run in order and stop at the first pass. If the island hook is null, the
        // owner check is skipped, so an owner then needs the bypass permission or a friend record.
        if (player.hasPermission("turbofarmer.bypass")) {
            hasAccess = true;
        } else if (islandHook != null && islandHook.isOwner(islandId, playerUuid)) {
            hasAccess = true;
        } else if (plugin.getDatabaseManager().isFriend(islandId, playerUuid.toString())) {
            hasAccess = true;
        }

        if (!hasAccess) {
            plugin.getMessageUtil().send(player, "yetki-yok");
            return;
        }

        // Open main menu
        plugin.getGuiManager().openMainMenu(player, islandId);
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  CHAT INPUT FOR NPC RENAME
    // ═══════════════════════════════════════════════════════════════════════

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        // This event arrives asynchronously, which is why GUI and NPC work below is scheduled onto
        // the main thread. LOWEST priority makes the cancellation happen before listeners at later
        // priorities run.
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        if (!renameSessions.containsKey(uuid)) return;

        // Cancelling keeps the typed name from being broadcast as chat.
        event.setCancelled(true);
        // The session is removed before any validation, so one message ends it whether the name is
        // accepted, rejected or cancelled.
        String islandId = renameSessions.remove(uuid);
        // Surrounding spaces are dropped, so "  Bob  " becomes "Bob"; the word iptal, in any
        // letter case, cancels.
        String message = event.getMessage().trim();

        // Cancel check
        if (message.equalsIgnoreCase("iptal")) {
            plugin.getMessageUtil().send(player, "npc-isim-iptal");
            // Return to settings GUI
            Bukkit.getScheduler().runTask(plugin, () -> {
                // Opening an inventory must happen on the main thread, hence runTask.
                plugin.getGuiManager().openSettings(player, islandId);
            });
            return;
        }

        // Length check (max 16 chars)
        if (message.length() > 16) {
            // Length counts raw text, including colour codes: "&a&lGolden Farmer" is 2+2+13 = 17
            // characters and is rejected.
            plugin.getMessageUtil().send(player, "npc-isim-uzun");
            // Return to settings GUI
            Bukkit.getScheduler().runTask(plugin, () -> {
                plugin.getGuiManager().openSettings(player, islandId);
            });
            return;
        }

        // Save the name
        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        // If the island is gone, nothing is saved, no message is sent and the settings menu is not
        // reopened.
        if (island != null) {
            // The stored name keeps the raw text, colour codes included; only the chat
            // confirmation below is converted.
            island.setNpcName(message);
            plugin.getDatabaseManager().saveIslandAsync(island);

            // Update Citizens NPC name
            if (island.hasNpc() && plugin.getCitizensHook() != null) {
                // Schedule NPC name update on main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    // The island's NPC id is read when the main-thread task runs, not when it is
                    // scheduled.
                    plugin.getCitizensHook().updateNPCName(island.getNpcId(), message);
                });
            }

            // Convert legacy color codes to MiniMessage for display
            String formattedMsgName = message;
            // Section signs become ampersands so one legacy-ampersand deserializer covers both
            // code styles; "§aBob" becomes "&aBob" and then a green MiniMessage string.
            if (formattedMsgName.contains("§")) formattedMsgName = formattedMsgName.replace('§', '&');
            // Names without any code skip conversion and are passed on unchanged.
            if (formattedMsgName.contains("&")) {
                formattedMsgName = MiniMessage.miniMessage()
                        .serialize(LegacyComponentSerializer.legacyAmpersand().deserialize(formattedMsgName));
            }

            plugin.getMessageUtil().send(player, "npc-isim-degisti", Map.of("isim", formattedMsgName));

            // Return to settings GUI
            Bukkit.getScheduler().runTask(plugin, () -> {
                plugin.getGuiManager().openSettings(player, islandId);
            });
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  ISLAND RESET / DELETE REACTIONS
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Register dynamic event listeners for BentoBox and SuperiorSkyblock2
     * based on which plugin is installed.
     */
    private void registerIslandResetListeners() {
        // BentoBox listeners
        if (Bukkit.getPluginManager().isPluginEnabled("BentoBox")) {
            // Each integration lives in its own nested class, so its event types are resolved only
            // when that class is instantiated after the enabled check. A thrown exception is
            // logged as a warning and startup continues.
            try {
                Bukkit.getPluginManager().registerEvents(new BentoBoxResetListener(plugin), plugin);
                plugin.getLogger().info("BentoBox ada reset dinleyicisi kaydedildi.");
            } catch (Exception e) {
                plugin.getLogger().warning("BentoBox reset dinleyicisi kaydedilemedi: " + e.getMessage());
            }
        }

        // SuperiorSkyblock2 listeners
        if (Bukkit.getPluginManager().isPluginEnabled("SuperiorSkyblock2")) {
            try {
                Bukkit.getPluginManager().registerEvents(new SuperiorResetListener(plugin), plugin);
                plugin.getLogger().info("SuperiorSkyblock2 ada reset dinleyicisi kaydedildi.");
            } catch (Exception e) {
                plugin.getLogger().warning("SuperiorSkyblock2 reset dinleyicisi kaydedilemedi: " + e.getMessage());
            }
        }
    }

    /**
     * BentoBox island reset/delete listener.
     */
    public static class BentoBoxResetListener implements Listener {

        private final TurboFarmer plugin;

        public BentoBoxResetListener(TurboFarmer plugin) {
            this.plugin = plugin;
        }

        /**
         * MONITOR makes this react after every other priority has handled the event.
         */
        @EventHandler(priority = EventPriority.MONITOR)
        public void onIslandReset(IslandResetEvent event) {
            String islandId = event.getIsland().getUniqueId();
            // Reset and delete share the same cleanup, and a null owner is tolerated further down.
            handleIslandDeletion(plugin, islandId, event.getIsland().getOwner());
        }

        @EventHandler(priority = EventPriority.MONITOR)
        public void onIslandDelete(IslandDeleteEvent event) {
            String islandId = event.getIsland().getUniqueId();
            handleIslandDeletion(plugin, islandId, event.getIsland().getOwner());
        }
    }

    /**
     * SuperiorSkyblock2 island disband listener.
     */
    public static class SuperiorResetListener implements Listener {

        private final TurboFarmer plugin;

        public SuperiorResetListener(TurboFarmer plugin) {
            this.plugin = plugin;
        }

        @EventHandler(priority = EventPriority.MONITOR)
        public void onIslandDisband(IslandDisbandEvent event) {
            // The island's UUID is turned into its string form to look up the string-keyed farm
            // data.
            String islandId = event.getIsland().getUniqueId().toString();
            UUID ownerUuid = event.getIsland().getOwner().getUniqueId();
            PlayerListener.handleIslandDeletion(plugin, islandId, ownerUuid);
        }
    }

    /**
     * Common handler for when an island is reset or deleted.
     * Cleans up all TurboFarmer data for the island.
     */
    private static void handleIslandDeletion(TurboFarmer plugin, String islandId, UUID ownerUuid) {
        // Islands with no farm record return silently, without logging.
        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        if (island == null) return;

        plugin.getLogger().info("Ada sıfırlandı, çiftçi verisi siliniyor: " + islandId);

        // Remove NPC
        if (island.hasNpc() && plugin.getCitizensHook() != null) {
            // The NPC is removed while the island record still holds its id, before the data is
            // deleted.
            plugin.getCitizensHook().removeNPC(island.getNpcId());
        }

        // Delete all island data
        plugin.getDatabaseManager().deleteIsland(islandId);

        // Notify owner if online
        if (ownerUuid != null) {
            Player owner = Bukkit.getPlayer(ownerUuid);
            // An offline or unknown owner gets no notice.
            if (owner != null && owner.isOnline()) {
                plugin.getMessageUtil().send(owner, "ada-reset");
            }
        }
    }
}
