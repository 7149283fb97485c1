// Stand-in for a player on the Minecraft server: implements the Bukkit API interface Player.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final Location location;
    private final List<String> messages = new ArrayList<>();
    private final StandInInventory inventory = new StandInInventory(null, 36, Component.text("Inventory"));
    private StandInInventory top;
    private boolean op;

    StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = StandInServer.offlineUuid(name);
        this.location = location;
    }

    // Plain text of every message received, in order.
    public List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    public void clearMessages() {
        messages.clear();
    }

    // The open menu, or null.
    public StandInInventory getTopInventory() {
        return top;
    }

    // The player's own 36 slots.
    public StandInInventory getInventory() {
        return inventory;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(Component message) {
        String text = StandInServer.plain(message);
        messages.add(text);
        server.out.println("[" + name + "] " + text);
    }

    // Op holds all; others hold the plugin.yml permissions whose default is true.
    @Override
    public boolean hasPermission(String permission) {
        // Unlike Bukkit, an op here also holds permissions whose default is false, and no non-op
        // holds one whose default is notop; Bukkit gives non-ops those and denies them to ops.
        return op || "true".equals(server.permissionDefault(permission));
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatch(this, command);
    }

    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        server.out.println("(" + name + " hears " + sound + ")");
    }

    // Closes the open inventory first, with its close event, as Bukkit does.
    @Override
    public void openInventory(Inventory inv) {
        closeInventory();
        top = (StandInInventory) inv;
    }

    @Override
    public void closeInventory() {
        if (top != null) {
            Inventory old = top;
            top = null;
            server.callEvent(new InventoryCloseEvent(this, old));
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(uuid) == this;
    }

    @Override
    public boolean isValid() {
        return isOnline();
    }

    @Override
    public boolean isDead() {
        return false;
    }

    // Players are not removed like other entities.
    @Override
    public void remove() {
    }

    @Override
    public String toString() {
        return name;
    }
}
