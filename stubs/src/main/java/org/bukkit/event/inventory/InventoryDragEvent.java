// Stand-in for the Bukkit API event InventoryDragEvent: an item dragged over several slots.
package org.bukkit.event.inventory;

import java.util.Set;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends Event implements Cancellable {
    private final Inventory top;
    private boolean cancelled;

    /**
     * Drops who and rawSlots; Bukkit's event offers them via getWhoClicked and getRawSlots.
     */
    public InventoryDragEvent(HumanEntity who, Inventory top, Set<Integer> rawSlots) {
        this.top = top;
    }

    public Inventory getInventory() {
        return top;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
