// Stand-in for an inventory on the Minecraft server: implements the Bukkit API interface Inventory, with a title.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final Component title;
    private final ItemStack[] items;

    public StandInInventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    // The plain title, then "<slot>: <MATERIAL> x<amount> <name> | <lore line> | ..." per filled slot.
    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        lines.add(StandInServer.plain(title));
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null) {
                continue;
            }
            StringBuilder line = new StringBuilder(i + ": " + item.getType() + " x" + item.getAmount());
            ItemMeta meta = item.getItemMeta();
            if (meta != null && meta.displayName() != null) {
                line.append(' ').append(StandInServer.plain(meta.displayName()));
            }
            if (meta != null && meta.lore() != null) {
                meta.lore().forEach(l -> line.append(" | ").append(StandInServer.plain(l)));
            }
            lines.add(line.toString().stripTrailing());
        }
        return lines;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // Keeps the passed stack itself, so later changes to it show in the inventory; Bukkit's
        // setItem stores a copy instead.
        items[index] = item;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
