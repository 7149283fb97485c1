// Stand-in for the Citizens trait Equipment: the items an NPC holds and wears.
package net.citizensnpcs.api.trait.trait;

import java.util.EnumMap;
import java.util.Map;

import net.citizensnpcs.api.trait.Trait;

import org.bukkit.inventory.ItemStack;

public class Equipment extends Trait {
    public enum EquipmentSlot { HAND, HELMET, CHESTPLATE, LEGGINGS, BOOTS, OFF_HAND }

    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    public void set(EquipmentSlot slot, ItemStack item) {
        items.put(slot, item);
    }

    public ItemStack get(EquipmentSlot slot) {
        return items.get(slot);
    }
}
