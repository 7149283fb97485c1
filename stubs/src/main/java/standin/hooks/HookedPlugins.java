// Stand-in facade over the hooked plug-in stand-ins (Vault, BentoBox, SuperiorSkyblock2, Citizens, WorldGuard, PlaceholderAPI).
package standin.hooks;

import com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI;
import com.bgsoftware.superiorskyblock.api.events.IslandDisbandEvent;
import com.sk89q.worldguard.WorldGuard;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;
import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;

import standin.StandInServer;
import world.bentobox.bentobox.BentoBox;
import world.bentobox.bentobox.api.events.island.IslandDeleteEvent;
import world.bentobox.bentobox.database.objects.Island;

public final class HookedPlugins {
    private static final int RANGE = 50;
    private static MemoryEconomy economy;
    private static int islandCount;

    private HookedPlugins() {
    }

    // Enables the stand-ins with empty state and registers a new economy under Vault.
    public static void enableAll(StandInServer server) {
        economy = new MemoryEconomy();
        islandCount = 0;
        BentoBox.getInstance().getIslands().islands.clear();
        SuperiorSkyblockAPI.ISLANDS.clear();
        CitizensAPI.reset();
        WorldGuard.reset();
        PlaceholderAPI.EXPANSIONS.clear();
        server.getServicesManager().register(Economy.class, economy, server.addStandInPlugin("Vault"), ServicePriority.Normal);
        for (String name : List.of("BentoBox", "SuperiorSkyblock2", "Citizens", "WorldGuard", "PlaceholderAPI")) {
            server.addStandInPlugin(name);
        }
    }

    public static MemoryEconomy economy() {
        return economy;
    }

    // One island in each island plug-in for the same people; the n-th (from 0) is centred at (n*1000, 64, 0).
    public static String createIsland(OfflinePlayer owner, List<? extends OfflinePlayer> members) {
        int n = islandCount++;
        Location center = new Location(Bukkit.getWorld("world"), n * 1000, 64, 0);
        List<UUID> uuids = members.stream().map(OfflinePlayer::getUniqueId).toList();
        Island island = new Island("island-" + n, owner.getUniqueId(), uuids, center, RANGE);
        BentoBox.getInstance().getIslands().islands.add(island);
        UUID ssbId = UUID.nameUUIDFromBytes(("island-" + n).getBytes(StandardCharsets.UTF_8));
        SuperiorSkyblockAPI.ISLANDS.add(new com.bgsoftware.superiorskyblock.api.island.Island(ssbId,
                SuperiorSkyblockAPI.getPlayer(owner.getUniqueId()),
                uuids.stream().map(SuperiorSkyblockAPI::getPlayer).toList(), center, RANGE));
        return "island of " + owner.getName() + ": BentoBox " + island.getUniqueId() + ", SuperiorSkyblock2 " + ssbId
                + ", centre " + center.getBlockX() + " " + center.getBlockY() + " " + center.getBlockZ() + ", range " + RANGE;
    }

    // Fires the delete and disband events for the owner's islands, then removes them; false if they own none.
    public static boolean disband(UUID owner) {
        List<Island> bento = new ArrayList<>(BentoBox.getInstance().getIslands().islands);
        bento.removeIf(i -> !owner.equals(i.getOwner()));
        List<com.bgsoftware.superiorskyblock.api.island.Island> ssb = new ArrayList<>(SuperiorSkyblockAPI.ISLANDS);
        ssb.removeIf(i -> !owner.equals(i.getOwner().getUniqueId()));
        bento.forEach(i -> Bukkit.getPluginManager().callEvent(new IslandDeleteEvent(i)));
        ssb.forEach(i -> Bukkit.getPluginManager().callEvent(new IslandDisbandEvent(i)));
        BentoBox.getInstance().getIslands().islands.removeAll(bento);
        SuperiorSkyblockAPI.ISLANDS.removeAll(ssb);
        return !bento.isEmpty() || !ssb.isEmpty();
    }

    // Fires an NPCRightClickEvent; false if there is no NPC with that id.
    public static boolean npcClick(Player player, int npcId) {
        NPC npc = CitizensAPI.getNPCRegistry().getById(npcId);
        if (npc == null) {
            return false;
        }
        Bukkit.getPluginManager().callEvent(new NPCRightClickEvent(npc, player));
        return true;
    }

    // A WorldGuard region without members over all heights; both corner blocks belong to it.
    public static void addRegion(World world, int x1, int z1, int x2, int z2) {
        WorldGuard.getInstance().getPlatform().getRegionContainer().addRegion(world, x1, z1, x2, z2);
    }
}
