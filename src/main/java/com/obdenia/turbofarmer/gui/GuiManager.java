/*
 * Records, per player UUID, which plugin menu is open, which island it shows and which storage
 * page is current. It opens each menu by building its inventory and showing it to the player.
 * Every open method checks that the island exists, sets a temporary navigating flag, writes the
 * state, opens the inventory and then clears the flag. handleClose ignores closes while that flag
 * is set, so moving from one menu to another keeps the state instead of wiping it. The getters
 * expose this state to callers.
 */
package com.obdenia.turbofarmer.gui;

import com.obdenia.turbofarmer.TurboFarmer;
import com.obdenia.turbofarmer.models.FarmIsland;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * GUI durumlarını merkezi olarak yönetir.
 * Hangi oyuncunun hangi GUI'de olduğunu takip eder.
 */
public class GuiManager {

    // Oyuncunun şu anda açık olan GUI türlerini takip eder
    public enum GuiType {
        ANA_MENU,
        DEPO,
        AYARLAR,
        ARKADASLAR,
        FILTRE
    }

    private final TurboFarmer plugin;

    // Oyuncu UUID -> Açık GUI Türü
    private final Map<UUID, GuiType> openGuis = new HashMap<>();
    
    // Oyuncu UUID -> Depo sayfa numarası
    private final Map<UUID, Integer> storagePage = new HashMap<>();
    
    // Oyuncu UUID -> Hangi ada görüntüleniyor
    private final Map<UUID, String> viewingIsland = new HashMap<>();
    
    // Oyuncu UUID -> Menü içi geçiş yapıyor mu?
    private final Map<UUID, Boolean> navigating = new HashMap<>();

    public GuiManager(TurboFarmer plugin) {
        this.plugin = plugin;
    }

    // ─── GUI Açma Metodları ───

    public void openMainMenu(Player player, String islandId) {
        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        if (island == null) return;

        // Set before openInventory because Bukkit closes the menu being replaced during that call.
        // If handleClose runs then, it returns early and the island and menu type written here
        // survive.
        navigating.put(player.getUniqueId(), true);
        viewingIsland.put(player.getUniqueId(), islandId);
        openGuis.put(player.getUniqueId(), GuiType.ANA_MENU);

        Inventory inv = MainMenuGui.create(plugin, player, island);
        player.openInventory(inv);
        // Plays the sound configured under sesler.gui-ac; a missing or invalid name plays nothing.
        playSound(player, "gui-ac");

        // Removed only after openInventory returns, so the next real close clears the state
        // normally.
        navigating.remove(player.getUniqueId());
    }

    public void openStorage(Player player, String islandId, int page) {
        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        if (island == null) return;

        navigating.put(player.getUniqueId(), true);
        viewingIsland.put(player.getUniqueId(), islandId);
        openGuis.put(player.getUniqueId(), GuiType.DEPO);
        // The requested page is stored as given, with no range check here.
        storagePage.put(player.getUniqueId(), page);

        Inventory inv = StorageGui.create(plugin, player, islandId, page);
        player.openInventory(inv);

        navigating.remove(player.getUniqueId());
    }

    public void openSettings(Player player, String islandId) {
        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        if (island == null) return;

        navigating.put(player.getUniqueId(), true);
        viewingIsland.put(player.getUniqueId(), islandId);
        openGuis.put(player.getUniqueId(), GuiType.AYARLAR);

        Inventory inv = SettingsGui.create(plugin, player, island);
        player.openInventory(inv);

        navigating.remove(player.getUniqueId());
    }

    public void openFriends(Player player, String islandId) {
        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        if (island == null) return;

        navigating.put(player.getUniqueId(), true);
        viewingIsland.put(player.getUniqueId(), islandId);
        openGuis.put(player.getUniqueId(), GuiType.ARKADASLAR);

        Inventory inv = FriendsGui.create(plugin, player, islandId);
        player.openInventory(inv);

        navigating.remove(player.getUniqueId());
    }

    public void openFilter(Player player, String islandId) {
        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        if (island == null) return;

        navigating.put(player.getUniqueId(), true);
        viewingIsland.put(player.getUniqueId(), islandId);
        openGuis.put(player.getUniqueId(), GuiType.FILTRE);

        // FilterGui.create returns null only for a missing island, and that case was already
        // rejected above.
        Inventory inv = FilterGui.create(plugin, player, islandId);
        player.openInventory(inv);

        navigating.remove(player.getUniqueId());
    }

    // ─── GUI Kapama ───

    public void handleClose(Player player) {
        UUID uuid = player.getUniqueId();
        
        // Menü içi geçiş yapıyorsa verileri silme
        if (navigating.containsKey(uuid)) return;
        
        // Gerçek kapama — tüm verileri temizle
        openGuis.remove(uuid);
        // navigating is not touched here; each open method removes its own flag.
        storagePage.remove(uuid);
        viewingIsland.remove(uuid);
    }

    // ─── Ses Çalma ───

    public void playSound(Player player, String soundKey) {
        // Volume 0.7 and pitch 1.0 are fixed. Any exception, such as Sound.valueOf rejecting an
        // unknown name, is swallowed, so a bad config entry never interrupts the menu flow.
        try {
            String soundName = plugin.getConfig().getString("sesler." + soundKey);
            if (soundName != null && !soundName.isEmpty()) {
                Sound sound = Sound.valueOf(soundName);
                player.playSound(player.getLocation(), sound, 0.7f, 1.0f);
            }
        } catch (Exception ignored) {}
    }

    // ─── Getters ───

    public GuiType getOpenGui(UUID playerId) {
        return openGuis.get(playerId);
    }

    public int getStoragePage(UUID playerId) {
        // Defaults to page 0 when no page was recorded or a real close has cleared it.
        return storagePage.getOrDefault(playerId, 0);
    }

    public String getViewingIsland(UUID playerId) {
        return viewingIsland.get(playerId);
    }

    public boolean hasGuiOpen(UUID playerId) {
        // True from any open call until a real close, which also clears the storage page and the
        // viewed island.
        return openGuis.containsKey(playerId);
    }

    public void setViewingIsland(UUID playerId, String islandId) {
        // Changes only the viewed island; the open menu type and the storage page are left as they
        // are.
        viewingIsland.put(playerId, islandId);
    }
}
