// Stand-in for the Bukkit API interface HumanEntity.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public interface HumanEntity extends Entity {
    String getName();

    // The real API returns an InventoryView; the stand-in has none.
    void openInventory(Inventory inventory);

    void closeInventory();
}
