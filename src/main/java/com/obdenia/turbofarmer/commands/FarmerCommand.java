/*
 * Handles the /farmer command by dispatching on the first argument to private handlers. Each
 * handler checks the sender, finds an island through the plugin's IslandHook or DatabaseManager,
 * acts on it, and replies through MessageUtil message keys. With no arguments a player opens the
 * main GUI. An island with no record, or one not yet activated, is first activated by charging a
 * configured fee through the economy hook. Player subcommands toggle a Citizens NPC and manage a
 * per-island friend list, while the admin branch reloads configs and deletes, grants, inspects,
 * levels or empties islands found by owner UUID. Every path returns true, so Bukkit never falls
 * back to printing the command's usage text.
 */
package com.obdenia.turbofarmer.commands;

import com.obdenia.turbofarmer.TurboFarmer;
import com.obdenia.turbofarmer.hooks.IslandHook;
import com.obdenia.turbofarmer.models.FarmIsland;

import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Keeps no per-call state beyond the plugin reference, so one instance can serve every invocation.
 */
public class FarmerCommand implements CommandExecutor {

    /**
     * Source of every collaborator (hooks, database, GUI, messages, config), fetched at each call
     * rather than cached in fields here.
     */
    private final TurboFarmer plugin;

    public FarmerCommand(TurboFarmer plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare /farmer goes straight to the GUI path; args[0] is read only after this check, so
        // an empty array cannot throw.
        if (args.length == 0) {
            return handleOpenGui(sender);
        }

        // Lower-casing makes subcommands case-insensitive, so "/farmer NPC" and "/farmer npc" both
        // reach handleNpc. Only args[0] is inspected here; handlers read later indices themselves
        // after their own length checks.
        String sub = args[0].toLowerCase();
        return switch (sub) {
            case "npc" -> handleNpc(sender);
            case "arkadasekle" -> handleAddFriend(sender, args);
            case "arkadascikar" -> handleRemoveFriend(sender, args);
            case "admin" -> handleAdmin(sender, args);
            case "yardim", "help" -> handleHelp(sender);
            // Unknown subcommands still yield true after the error message, so the server does not
            // also print the registered usage line.
            default -> {
                plugin.getMessageUtil().send(sender, "bilinmeyen-komut");
                yield true;
            }
        };
    }

    /**
     * /farmer - Open the TurboFarmer GUI (auto-activates on first use)
     */
    private boolean handleOpenGui(CommandSender sender) {
        // Non-player senders such as the console are refused because the island is looked up from
        // the player; the pattern-bound player variable is used from here on.
        if (!(sender instanceof Player player)) {
            plugin.getMessageUtil().send(sender, "sadece-oyuncu");
            return true;
        }

        if (!player.hasPermission("turbofarmer.use")) {
            plugin.getMessageUtil().send(sender, "yetki-yok");
            return true;
        }

        // A missing island hook and a player without an island both produce aktif-ada-yok, so the
        // user sees the same reply for either case.
        IslandHook hook = plugin.getIslandHook();
        if (hook == null) {
            plugin.getMessageUtil().send(sender, "aktif-ada-yok");
            return true;
        }

        String islandId = hook.getIslandId(player);
        if (islandId == null) {
            plugin.getMessageUtil().send(sender, "aktif-ada-yok");
            return true;
        }

        // A null result means no database record exists yet; both that case and a record whose
        // activated flag is false take the activation branch instead of opening the menu.
        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        if (island == null || !island.isActivated()) {
            // Island not activated — verify ownership then auto-activate
            if (!hook.isOwner(islandId, player.getUniqueId()) && !player.hasPermission("turbofarmer.bypass")) {
                plugin.getMessageUtil().send(sender, "aktif-ada-yok");
                return true;
            }
            // Only the island owner, or a bypass holder, reaches activation; members and friends
            // of an inactive island get aktif-ada-yok and are never charged.
            return handleActivation(player, islandId);
        }

        // Island is activated → check if player is owner, trusted, or has bypass
        UUID playerUuid = player.getUniqueId();
        // Ownership comes from the island plugin, while friendship comes from TurboFarmer's own
        // database keyed by UUID string. Passing either check, or holding turbofarmer.bypass,
        // opens the menu. A plain member who is neither owner nor friend is refused here, unlike
        // in handleNpc, which accepts members.
        boolean isOwner = hook.isOwner(islandId, playerUuid);
        boolean isFriend = plugin.getDatabaseManager().isFriend(islandId, playerUuid.toString());

        if (!isOwner && !isFriend && !player.hasPermission("turbofarmer.bypass")) {
            plugin.getMessageUtil().send(sender, "yetki-yok");
            return true;
        }

        // Open the main menu
        plugin.getGuiManager().openMainMenu(player, islandId);
        return true;
    }

    /**
     * Activation logic used when an inactive island's GUI is opened.
     */
    private boolean handleActivation(Player player, String islandId) {
        // The fee is read from the config key aktiflesme-ucreti on each call and defaults to
        // 1,000,000 when the key is absent. The same value drives the balance check, the
        // withdrawal, every reply and the transaction log.
        double cost = plugin.getConfig().getDouble("aktiflesme-ucreti", 1_000_000);

        // Check if already activated
        FarmIsland existing = plugin.getDatabaseManager().getIsland(islandId);
        // If the record is already active, the player gets aktif-zaten and nothing is charged.
        if (existing != null && existing.isActivated()) {
            plugin.getMessageUtil().send(player, "aktif-zaten");
            return true;
        }

        // Check if player has enough money
        if (!plugin.getEconomyHook().has(player, cost)) {
            // has() runs before withdraw(), so an underfunded player sees the formatted fee
            // without a charge attempt. For example, a balance of 400,000 against a cost of
            // 1,000,000 stops here.
            plugin.getMessageUtil().send(player, "aktif-para-yok",
                    Map.of("ucret", plugin.getEconomyHook().format(cost)));
            return true;
        }

        // Withdraw the activation fee
        if (!plugin.getEconomyHook().withdraw(player, cost)) {
            // If the withdrawal reports failure even after has() passed, the same reply is sent
            // and nothing below runs, so no island is activated without a successful charge.
            plugin.getMessageUtil().send(player, "aktif-para-yok",
                    Map.of("ucret", plugin.getEconomyHook().format(cost)));
            return true;
        }

        // Create or update island record
        FarmIsland island = (existing != null) ? existing 
                : plugin.getDatabaseManager().createIsland(islandId, player.getUniqueId().toString());
        
        // The owner is set to the paying player even on an existing record, so the activator
        // becomes the stored owner. When existing was null, createIsland already received the same
        // UUID.
        island.setActivated(true);
        island.setOwnerUuid(player.getUniqueId().toString());
        plugin.getDatabaseManager().saveIslandAsync(island);

        // After the save, the player gets the success message. A transaction entry is then logged
        // with type AKTIVASYON, amount 1 and the fee as its value, and the main menu opens so the
        // player lands where /farmer was meant to take them.
        plugin.getMessageUtil().send(player, "aktif-basarili",
                Map.of("ucret", plugin.getEconomyHook().format(cost)));

        // Log the transaction
        plugin.getDatabaseManager().logTransaction(islandId, player.getName(), 
                "AKTIVASYON", "YOK", 1, cost);

        // Automatically open the main menu after activation
        plugin.getGuiManager().openMainMenu(player, islandId);

        return true;
    }

    /**
     * /farmer npc - Spawn or remove the Çiftçi NPC on the island.
     */
    private boolean handleNpc(CommandSender sender) {
        if (!(sender instanceof Player player)) {
            plugin.getMessageUtil().send(sender, "sadece-oyuncu");
            return true;
        }

        // Either turbofarmer.admin or turbofarmer.use is enough here; the island access check
        // comes separately further down.
        if (!player.hasPermission("turbofarmer.admin") && !player.hasPermission("turbofarmer.use")) {
            plugin.getMessageUtil().send(sender, "yetki-yok");
            return true;
        }

        // Citizens is optional: a null hook and a hook reporting itself unavailable both answer
        // npc-citizens-yok before any island lookup is made.
        if (plugin.getCitizensHook() == null || !plugin.getCitizensHook().isAvailable()) {
            plugin.getMessageUtil().send(sender, "npc-citizens-yok");
            return true;
        }

        IslandHook hook = plugin.getIslandHook();
        if (hook == null) {
            plugin.getMessageUtil().send(sender, "aktif-ada-yok");
            return true;
        }

        String islandId = hook.getIslandId(player);
        if (islandId == null) {
            plugin.getMessageUtil().send(sender, "aktif-ada-yok");
            return true;
        }

        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        // Unlike the GUI path, an inactive island is not activated here; the player gets aktif-yok
        // and has to run plain /farmer first.
        if (island == null || !island.isActivated()) {
            plugin.getMessageUtil().send(sender, "aktif-yok");
            return true;
        }

        // Must be owner/member, trusted, or have bypass
        UUID playerUuid = player.getUniqueId();
        // isMember is used instead of isOwner, so any island member, a friend stored in the
        // database, or a bypass holder may toggle the NPC.
        boolean isOwnerOrMember = hook.isMember(islandId, playerUuid);
        boolean isFriend = plugin.getDatabaseManager().isFriend(islandId, playerUuid.toString());
        
        if (!isOwnerOrMember && !isFriend && !player.hasPermission("turbofarmer.bypass")) {
            plugin.getMessageUtil().send(sender, "yetki-yok");
            return true;
        }

        // The island's stored NPC name wins; otherwise the config value npc.isim is used,
        // defaulting to Çiftçi. This value only feeds the isim placeholder in the reply.
        String displayName = island.getNpcName() != null ? island.getNpcName() 
                : plugin.getConfig().getString("npc.isim", "Çiftçi");
                
        // Translate legacy color codes to MiniMessage for placeholders
        if (displayName.contains("&") || displayName.contains("§")) {
            // § is first normalised to &, so the ampersand serializer handles both code styles.
            // For example, "§aFarmer" becomes "&aFarmer", is parsed into a green component, and is
            // serialized back as "<green>Farmer". Names containing neither & nor § skip the
            // conversion and are used as written.
            displayName = displayName.replace('§', '&');
            displayName = MiniMessage.miniMessage().serialize(LegacyComponentSerializer.legacyAmpersand().deserialize(displayName));
        }

        // The command is a toggle: an island that has an NPC loses it and its id is set to -1,
        // while one without gets a new NPC at the player's current location. Both branches save
        // the island before replying.
        if (island.hasNpc()) {
            // Remove existing NPC
            plugin.getCitizensHook().removeNPC(island.getNpcId());
            island.setNpcId(-1);
            plugin.getDatabaseManager().saveIslandAsync(island);
            plugin.getMessageUtil().send(sender, "npc-kaldirildi",
                    Map.of("isim", displayName));
        } else {
            // Spawn new NPC
            int npcId = plugin.getCitizensHook().spawnNPC(player.getLocation(), island.getNpcName());
            // A negative id from spawnNPC is treated as a failed spawn: no id is stored, nothing
            // is saved, and the Citizens-missing message is reused.
            if (npcId < 0) {
                plugin.getMessageUtil().send(sender, "npc-citizens-yok");
                return true;
            }
            island.setNpcId(npcId);
            plugin.getDatabaseManager().saveIslandAsync(island);
            plugin.getMessageUtil().send(sender, "npc-olusturuldu",
                    Map.of("isim", displayName));
        }

        return true;
    }

    /**
     * /farmer arkadasekle <oyuncu> - Add a player as a trusted friend.
     */
    private boolean handleAddFriend(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            plugin.getMessageUtil().send(sender, "sadece-oyuncu");
            return true;
        }

        if (!player.hasPermission("turbofarmer.friend")) {
            plugin.getMessageUtil().send(sender, "yetki-yok");
            return true;
        }

        // /farmer arkadasekle with no name shows its usage line via sendRaw; args[1] is read only
        // after this length check.
        if (args.length < 2) {
            plugin.getMessageUtil().sendRaw(sender, "yardim-arkadasekle");
            return true;
        }

        IslandHook hook = plugin.getIslandHook();
        if (hook == null) {
            plugin.getMessageUtil().send(sender, "aktif-ada-yok");
            return true;
        }

        String islandId = hook.getIslandId(player);
        if (islandId == null) {
            plugin.getMessageUtil().send(sender, "aktif-ada-yok");
            return true;
        }

        // Only the island owner manages the friend list unless the sender holds bypass, so members
        // cannot add friends for themselves.
        if (!hook.isOwner(islandId, player.getUniqueId()) && !player.hasPermission("turbofarmer.bypass")) {
            plugin.getMessageUtil().send(sender, "yetki-yok");
            return true;
        }

        // Find the target player
        String targetName = args[1];
        // Bukkit.getPlayer searches online players only, so an offline target gets
        // oyuncu-bulunamadi even if they belong to the island.
        Player target = Bukkit.getPlayer(targetName);
        if (target == null) {
            plugin.getMessageUtil().send(sender, "oyuncu-bulunamadi",
                    Map.of("oyuncu", targetName));
            return true;
        }

        // Checks run in this order: not self, then island member, then not already a friend. A
        // non-member is therefore never added, and a repeat add yields arkadas-zaten instead of
        // calling addFriend again.
        if (target.getUniqueId().equals(player.getUniqueId())) {
            plugin.getMessageUtil().send(sender, "arkadas-kendin");
            return true;
        }

        // Check that the target is an island MEMBER (not just a friend-list candidate)
        if (!hook.isMember(islandId, target.getUniqueId())) {
            plugin.getMessageUtil().send(sender, "arkadas-uye-degil",
                    Map.of("oyuncu", targetName));
            return true;
        }

        // Check if already a friend
        if (plugin.getDatabaseManager().isFriend(islandId, target.getUniqueId().toString())) {
            plugin.getMessageUtil().send(sender, "arkadas-zaten",
                    Map.of("oyuncu", targetName));
            return true;
        }

        // Friends are stored by the target's UUID string, the same key isFriend is queried with
        // throughout this class, so renaming a player does not detach the entry.
        plugin.getDatabaseManager().addFriend(islandId, target.getUniqueId().toString());
        plugin.getMessageUtil().send(sender, "arkadas-eklendi",
                Map.of("oyuncu", targetName));

        return true;
    }

    /**
     * /farmer arkadascikar <oyuncu> - Remove a trusted friend.
     */
    private boolean handleRemoveFriend(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            plugin.getMessageUtil().send(sender, "sadece-oyuncu");
            return true;
        }

        if (!player.hasPermission("turbofarmer.friend")) {
            plugin.getMessageUtil().send(sender, "yetki-yok");
            return true;
        }

        if (args.length < 2) {
            plugin.getMessageUtil().sendRaw(sender, "yardim-arkadascikar");
            return true;
        }

        IslandHook hook = plugin.getIslandHook();
        if (hook == null) {
            plugin.getMessageUtil().send(sender, "aktif-ada-yok");
            return true;
        }

        String islandId = hook.getIslandId(player);
        if (islandId == null) {
            plugin.getMessageUtil().send(sender, "aktif-ada-yok");
            return true;
        }

        if (!hook.isOwner(islandId, player.getUniqueId()) && !player.hasPermission("turbofarmer.bypass")) {
            plugin.getMessageUtil().send(sender, "yetki-yok");
            return true;
        }

        String targetName = args[1];
        Player target = Bukkit.getPlayer(targetName);
        if (target == null) {
            plugin.getMessageUtil().send(sender, "oyuncu-bulunamadi",
                    Map.of("oyuncu", targetName));
            return true;
        }

        // Removal checks only presence in the friend list, not island membership, so a player who
        // has left the island can still be removed as long as they are online for the lookup
        // above.
        if (!plugin.getDatabaseManager().isFriend(islandId, target.getUniqueId().toString())) {
            plugin.getMessageUtil().send(sender, "arkadas-yok",
                    Map.of("oyuncu", targetName));
            return true;
        }

        plugin.getDatabaseManager().removeFriend(islandId, target.getUniqueId().toString());
        plugin.getMessageUtil().send(sender, "arkadas-cikarildi",
                Map.of("oyuncu", targetName));

        return true;
    }

    /**
     * /farmer admin <alt-komut> - Admin commands.
     */
    private boolean handleAdmin(CommandSender sender, String[] args) {
        // The permission is tested on the generic sender, so the console can run admin
        // subcommands, unlike the player-only handlers above.
        if (!sender.hasPermission("turbofarmer.admin")) {
            plugin.getMessageUtil().send(sender, "yetki-yok");
            return true;
        }

        // /farmer admin with no further argument replies bilinmeyen-komut rather than showing
        // help; args[1] is only read after this check.
        if (args.length < 2) {
            plugin.getMessageUtil().send(sender, "bilinmeyen-komut");
            return true;
        }

        String adminSub = args[1].toLowerCase();
        return switch (adminSub) {
            case "yenile", "reload" -> {
                // The confirmation is sent only after reloadAllConfigs returns, so an exception
                // during reload leaves the sender without the success message.
                plugin.reloadAllConfigs();
                plugin.getMessageUtil().send(sender, "yenileme-basarili");
                yield true;
            }
            // Each admin handler reads its target name from args[2] and checks args.length itself
            // before doing so.
            case "sil", "delete" -> handleAdminDelete(sender, args);
            case "ver", "give" -> handleAdminGive(sender, args);
            case "bilgi", "info" -> handleAdminInfo(sender, args);
            case "seviyeayarla" -> handleAdminSetLevel(sender, args);
            case "depobosalt" -> handleAdminClearStorage(sender, args);
            default -> {
                plugin.getMessageUtil().send(sender, "bilinmeyen-komut");
                yield true;
            }
        };
    }

    private boolean handleAdminDelete(CommandSender sender, String[] args) {
        if (args.length < 3) {
            plugin.getMessageUtil().sendRaw(sender, "yardim-admin-sil");
            return true;
        }

        String targetName = args[2];
        // Bukkit.getOfflinePlayer by name always yields an OfflinePlayer with a UUID, even for a
        // name that never joined. An unknown name therefore reaches findIslandByOwner and ends in
        // the not-found reply. The lookup uses the same owner UUID string that activation and
        // admin grant store.
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);
        String islandId = plugin.getDatabaseManager().findIslandByOwner(target.getUniqueId().toString());

        if (islandId == null) {
            plugin.getMessageUtil().send(sender, "admin-sil-bulunamadi",
                    Map.of("oyuncu", targetName));
            return true;
        }

        // Despawn NPC if exists
        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        // The NPC is despawned before the record is deleted, because its id is only available from
        // that record; without a Citizens hook this step is skipped.
        if (island != null && island.hasNpc() && plugin.getCitizensHook() != null) {
            plugin.getCitizensHook().removeNPC(island.getNpcId());
        }

        plugin.getDatabaseManager().deleteIsland(islandId);
        plugin.getMessageUtil().send(sender, "admin-sil-basarili",
                Map.of("oyuncu", targetName));

        return true;
    }

    private boolean handleAdminGive(CommandSender sender, String[] args) {
        if (args.length < 3) {
            plugin.getMessageUtil().sendRaw(sender, "yardim-admin-ver");
            return true;
        }

        String targetName = args[2];
        // Unlike the other admin subcommands, the target must be online, because the island is
        // resolved through the island plugin from a Player rather than from the database by owner.
        Player target = Bukkit.getPlayer(targetName);
        if (target == null) {
            plugin.getMessageUtil().send(sender, "oyuncu-bulunamadi",
                    Map.of("oyuncu", targetName));
            return true;
        }

        IslandHook hook = plugin.getIslandHook();
        if (hook == null) {
            plugin.getMessageUtil().send(sender, "aktif-ada-yok");
            return true;
        }

        String islandId = hook.getIslandId(target);
        if (islandId == null) {
            plugin.getMessageUtil().send(sender, "aktif-ada-yok");
            return true;
        }

        FarmIsland existing = plugin.getDatabaseManager().getIsland(islandId);
        // Granting an already active island is refused. Otherwise the same create-or-reuse,
        // activate and set-owner steps as handleActivation run, but no fee is withdrawn, no
        // transaction is logged and no GUI is opened.
        if (existing != null && existing.isActivated()) {
            plugin.getMessageUtil().send(sender, "admin-ver-zaten",
                    Map.of("oyuncu", targetName));
            return true;
        }

        FarmIsland island = (existing != null) ? existing 
                : plugin.getDatabaseManager().createIsland(islandId, target.getUniqueId().toString());
        island.setActivated(true);
        island.setOwnerUuid(target.getUniqueId().toString());
        plugin.getDatabaseManager().saveIslandAsync(island);

        plugin.getMessageUtil().send(sender, "admin-ver-basarili",
                Map.of("oyuncu", targetName));

        return true;
    }

    private boolean handleAdminInfo(CommandSender sender, String[] args) {
        if (args.length < 3) {
            plugin.getMessageUtil().sendRaw(sender, "yardim-admin-bilgi");
            return true;
        }

        String targetName = args[2];
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);
        String islandId = plugin.getDatabaseManager().findIslandByOwner(target.getUniqueId().toString());

        if (islandId == null) {
            plugin.getMessageUtil().send(sender, "admin-sil-bulunamadi",
                    Map.of("oyuncu", targetName));
            return true;
        }

        // An owner lookup can succeed while loading the record returns null; that case reuses the
        // same not-found key as a missing owner.
        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        if (island == null) {
            plugin.getMessageUtil().send(sender, "admin-sil-bulunamadi",
                    Map.of("oyuncu", targetName));
            return true;
        }

        plugin.getMessageUtil().sendRaw(sender, "admin-bilgi-baslik", Map.of("oyuncu", targetName));
        // Each field is a separate sendRaw line with one placeholder, and the status and NPC
        // values carry MiniMessage colour tags. For example, an NPC with id 12 renders as
        // "<green>Var (ID:12)".
        plugin.getMessageUtil().sendRaw(sender, "admin-bilgi-durum", Map.of("durum", island.isActivated() ? "<green>Aktif" : "<red>Pasif"));
        plugin.getMessageUtil().sendRaw(sender, "admin-bilgi-slot", Map.of("seviye", String.valueOf(island.getStorageLevel())));
        plugin.getMessageUtil().sendRaw(sender, "admin-bilgi-filtre", Map.of("mod", island.getFilterMode()));
        plugin.getMessageUtil().sendRaw(sender, "admin-bilgi-npc", Map.of("npc", island.hasNpc() ? "<green>Var (ID:" + island.getNpcId() + ")" : "<red>Yok"));
        plugin.getMessageUtil().sendRaw(sender, "admin-bilgi-toplanan", Map.of("toplanan", String.valueOf(island.getTotalCollected())));
        // Earnings are formatted to two decimals with String.format, which uses the default
        // locale's decimal separator.
        plugin.getMessageUtil().sendRaw(sender, "admin-bilgi-kazanc", Map.of("kazanc", String.format("%.2f", island.getTotalEarned())));

        return true;
    }

    private boolean handleAdminSetLevel(CommandSender sender, String[] args) {
        // Four arguments are required: /farmer admin seviyeayarla <name> <level>, giving args of
        // [admin, seviyeayarla, name, 3] for level 3.
        if (args.length < 4) {
            plugin.getMessageUtil().sendRaw(sender, "yardim-admin-seviyeayarla");
            return true;
        }

        String targetName = args[2];
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);
        String islandId = plugin.getDatabaseManager().findIslandByOwner(target.getUniqueId().toString());

        if (islandId == null) {
            plugin.getMessageUtil().send(sender, "admin-sil-bulunamadi", Map.of("oyuncu", targetName));
            return true;
        }

        FarmIsland island = plugin.getDatabaseManager().getIsland(islandId);
        if (island == null) {
            plugin.getMessageUtil().send(sender, "admin-sil-bulunamadi", Map.of("oyuncu", targetName));
            return true;
        }

        int level;
        try {
            // A non-numeric level such as "abc" re-shows the usage line instead of letting
            // NumberFormatException escape.
            level = Integer.parseInt(args[3]);
        } catch (NumberFormatException e) {
            plugin.getMessageUtil().sendRaw(sender, "yardim-admin-seviyeayarla");
            return true;
        }

        // Valid levels are 1 through 5 inclusive; 0 or 6 are rejected with depo-zaten-son and
        // nothing is saved.
        if (level < 1 || level > 5) {
            plugin.getMessageUtil().send(sender, "depo-zaten-son");
            return true;
        }

        // Set the level directly
        island.setStorageLevel(level);
        // The level is written directly, with no upgrade cost and no comparison against the
        // current level, and then saved.
        plugin.getDatabaseManager().saveIslandAsync(island);

        plugin.getMessageUtil().send(sender, "admin-seviye-basarili",
                Map.of("oyuncu", targetName, "seviye", String.valueOf(level)));

        return true;
    }

    private boolean handleAdminClearStorage(CommandSender sender, String[] args) {
        if (args.length < 3) {
            plugin.getMessageUtil().sendRaw(sender, "yardim-admin-depobosalt");
            return true;
        }

        String targetName = args[2];
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);
        String islandId = plugin.getDatabaseManager().findIslandByOwner(target.getUniqueId().toString());

        if (islandId == null) {
            plugin.getMessageUtil().send(sender, "admin-sil-bulunamadi", Map.of("oyuncu", targetName));
            return true;
        }

        // Unlike info and seviyeayarla, the record is not loaded first; the id from
        // findIslandByOwner goes straight to clearStorage.
        plugin.getDatabaseManager().clearStorage(islandId);
        plugin.getMessageUtil().send(sender, "admin-bosalt-basarili", Map.of("oyuncu", targetName));

        return true;
    }

    /**
     * /farmer yardim - Show help message.
     */
    private boolean handleHelp(CommandSender sender) {
        // Player usage lines go to every sender, console included, while admin lines go only to
        // holders of turbofarmer.admin. These are the same keys the handlers send when arguments
        // are missing.
        plugin.getMessageUtil().sendRaw(sender, "yardim-baslik");
        plugin.getMessageUtil().sendRaw(sender, "yardim-ac");
        
        plugin.getMessageUtil().sendRaw(sender, "yardim-npc");
        plugin.getMessageUtil().sendRaw(sender, "yardim-arkadasekle");
        plugin.getMessageUtil().sendRaw(sender, "yardim-arkadascikar");

        if (sender.hasPermission("turbofarmer.admin")) {
            plugin.getMessageUtil().sendRaw(sender, "yardim-admin-yenile");
            plugin.getMessageUtil().sendRaw(sender, "yardim-admin-sil");
            plugin.getMessageUtil().sendRaw(sender, "yardim-admin-ver");
            plugin.getMessageUtil().sendRaw(sender, "yardim-admin-bilgi");
            plugin.getMessageUtil().sendRaw(sender, "yardim-admin-seviyeayarla");
            plugin.getMessageUtil().sendRaw(sender, "yardim-admin-depobosalt");
        }

        return true;
    }
}
