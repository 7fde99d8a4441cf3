// Stand-in for Minecraft's player Inventory: 36 slots with a selected hotbar slot, plus armor and offhand.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private static final int SIZE = 36;
    /** The items the mod hands out stack to 64. */
    private static final int MAX_STACK = 64;

    private final ItemStack[] items = new ItemStack[SIZE];
    private final Map<EquipmentSlot, ItemStack> worn = new EnumMap<>(EquipmentSlot.class);
    /** The selected hotbar slot (0..8): the main hand. */
    public int selected;

    Inventory() {
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    /** Puts the stack onto a matching stack with room (the selected slot first), else into an empty slot; false if neither. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        for (int i = -1; i < SIZE; i++) {
            ItemStack held = items[i < 0 ? selected : i];
            if (held.m_150930_(stack.m_41720_()) && held.m_41613_() + stack.m_41613_() <= MAX_STACK) {
                held.m_41764_(held.m_41613_() + stack.m_41613_());
                return true;
            }
        }
        for (int i = 0; i < SIZE; i++) {
            if (items[i].m_41619_()) {
                items[i] = stack;
                return true;
            }
        }
        return false;
    }

    ItemStack get(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? items[selected] : worn.getOrDefault(slot, ItemStack.f_41583_);
    }

    void set(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            items[selected] = stack;
        } else {
            worn.put(slot, stack);
        }
    }
}
