package com.obdenia.turbofarmer.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

/**
 * GUI yöneticisinde kullanılan özel InventoryHolder.
 */
public class TurboFarmerHolder implements InventoryHolder {

    /**
     * Every menu passes an instance of this class as the holder of the inventory it creates.
     */
    @Override
    public @NotNull Inventory getInventory() {
        return null;
    }
}
