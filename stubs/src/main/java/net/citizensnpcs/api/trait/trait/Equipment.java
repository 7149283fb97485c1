// Stand-in for the Citizens trait Equipment: the items an NPC holds and wears.
package net.citizensnpcs.api.trait.trait;

import net.citizensnpcs.api.trait.Trait;

import org.bukkit.inventory.ItemStack;

public class Equipment extends Trait {
    public enum EquipmentSlot { HAND, HELMET, CHESTPLATE, LEGGINGS, BOOTS, OFF_HAND }

    public void set(EquipmentSlot slot, ItemStack item) {
    }
}
