// Stand-in for the Bukkit API event InventoryClickEvent: a click in an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity who;
    private final Inventory top;
    private final Inventory clicked;
    private final int rawSlot;
    private final int slot;
    private final ClickType click;
    private boolean cancelled;

    // top: the open menu; clicked: the inventory holding rawSlot (null outside), slot: the index in it.
    public InventoryClickEvent(HumanEntity who, Inventory top, Inventory clicked, int rawSlot, int slot, ClickType click) {
        this.who = who;
        this.top = top;
        this.clicked = clicked;
        this.rawSlot = rawSlot;
        this.slot = slot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public Inventory getInventory() {
        return top;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public boolean isLeftClick() {
        return click.isLeftClick();
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }

    public ItemStack getCurrentItem() {
        return clicked == null ? null : clicked.getItem(slot);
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
