package com.obdenia.turbofarmer.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

/**
 * GUI yöneticisinde kullanılan özel InventoryHolder.
 */
public class TurboFarmerHolder implements InventoryHolder {

    /**
     * StorageGui passes instances of this class as the holder for the inventories it creates.
     */
    @Override
    public @NotNull Inventory getInventory() {
        return null;
    }
}
