/*
 * Shows the island's members, except its owner, as wool items whose color depends on whether their
 * UUID is in the island's stored friend set. It also maps a clicked slot back to that member's
 * UUID. create and getMemberAtSlot both drop the owner from the hook's member list and keep the
 * remaining order, so slot N means the N-th non-owner member. The two stay in step only while the
 * hook returns members in the same order.
 */
package com.obdenia.turbofarmer.gui;

import com.obdenia.turbofarmer.TurboFarmer;
import com.obdenia.turbofarmer.hooks.IslandHook;
import com.obdenia.turbofarmer.utils.ItemBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class FriendsGui {

    private static final MiniMessage MINI = MiniMessage.miniMessage();

    public static Inventory create(TurboFarmer plugin, Player player, String islandId) {
        FileConfiguration guiConfig = plugin.getGuiConfig();
        IslandHook hook = plugin.getIslandHook();

        String titleStr = guiConfig.getString("arkadaslar.baslik", "<aqua><bold>👥 Arkadaş Erişimi</bold>");
        // The size is fixed at 54 regardless of config: slots 0 to 44 hold members and slots 45 to
        // 53 form a decorative bottom row.
        Inventory inv = Bukkit.createInventory(new TurboFarmerHolder(), 54, MINI.deserialize(titleStr));

        // Dekor alt kısım
        ItemStack filler = new ItemBuilder(Material.GREEN_STAINED_GLASS_PANE)
                .name(" ").hideAll().build();

        for (int i = 45; i < 54; i++) {
            inv.setItem(i, filler);
        }

        // Geri butonu
        String backName = guiConfig.getString("arkadaslar.geri.isim", "<red>← Ana Menüye Dön");
        // Material.valueOf needs an exact enum constant name and throws IllegalArgumentException
        // otherwise; the same holds for the two wool materials below.
        Material backMat = Material.valueOf(guiConfig.getString("arkadaslar.geri.materyal", "DARK_OAK_DOOR"));
        int backSlot = guiConfig.getInt("arkadaslar.geri.slot", 49);
        // Placed after the filler loop, so the back button replaces the filler in its slot, which
        // is 49 by default.
        inv.setItem(backSlot, new ItemBuilder(backMat).name(backName).hideAll().build());

        // Without an island hook, only the frame and the back button are shown.
        if (hook == null) return inv;

        List<UUID> members = hook.getMembers(islandId);
        UUID ownerUuid = hook.getOwnerUUID(islandId);
        Set<String> friends = plugin.getDatabaseManager().getFriends(islandId);

        List<String> accessLore = guiConfig.getStringList("arkadaslar.erisim-var");
        List<String> noAccessLore = guiConfig.getStringList("arkadaslar.erisim-yok");
        Material accessMat = Material.valueOf(guiConfig.getString("arkadaslar.materyal-erisim", "LIME_WOOL"));
        Material noAccessMat = Material.valueOf(guiConfig.getString("arkadaslar.materyal-erisim-yok", "RED_WOOL"));

        int slot = 0;
        for (UUID memberUuid : members) {
            // Stops at 45 so members never overwrite the bottom row; any further members are not
            // listed.
            if (slot >= 45) break;
            if (memberUuid.equals(ownerUuid)) continue; // Sahibi listede gösterme

            OfflinePlayer member = Bukkit.getOfflinePlayer(memberUuid);
            // Falls back to the UUID text when the server knows no name for that player.
            String memberName = member.getName() != null ? member.getName() : memberUuid.toString();
            // Friend entries are stored as UUID strings, so access is checked against the string
            // form.
            boolean hasAccess = friends.contains(memberUuid.toString());

            Material mat = hasAccess ? accessMat : noAccessMat;
            List<String> lore = hasAccess ? accessLore : noAccessLore;

            inv.setItem(slot, new ItemBuilder(mat)
                    .name("<yellow>" + memberName)
                    .lore(lore)
                    .hideAll()
                    .build());
            slot++;
        }

        return inv;
    }

    public static UUID getMemberAtSlot(TurboFarmer plugin, String islandId, int slot) {
        // Only the 45 member slots can map to a player; slots in the bottom row return null.
        if (slot < 0 || slot >= 45) return null;
        IslandHook hook = plugin.getIslandHook();
        if (hook == null) return null;

        List<UUID> members = hook.getMembers(islandId);
        UUID ownerUuid = hook.getOwnerUUID(islandId);

        List<UUID> filtered = new ArrayList<>();
        for (UUID uuid : members) {
            if (!uuid.equals(ownerUuid)) filtered.add(uuid);
        }

        // Example: members [owner, A, B] give a filtered list of [A, B], so slot 1 returns B and
        // slot 2 returns null.
        if (slot >= filtered.size()) return null;
        return filtered.get(slot);
    }
}
