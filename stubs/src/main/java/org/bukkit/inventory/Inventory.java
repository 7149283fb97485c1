// Stand-in for the Bukkit API interface Inventory; standin.StandInInventory implements it.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    InventoryHolder getHolder();
}
