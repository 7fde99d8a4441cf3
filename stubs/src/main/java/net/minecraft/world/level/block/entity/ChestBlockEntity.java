// Stand-in for Minecraft's ChestBlockEntity: the 27 item slots of a chest.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class ChestBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() {
        return items.length;
    }

    public ItemStack m_8020_(int slot) {
        // Bad slots give the empty stack here, and writes to them are dropped. The game's slot
        // list throws instead.
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }

    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < items.length) {
            items[slot] = stack;
        }
    }

    /** Items are kept as a compound "Items" with one {id, Count} compound per filled slot number. */
    @Override
    protected void m_183515_(CompoundTag tag) {
        // This differs from the game, which saves Items as a list with a Slot byte in each entry.
        CompoundTag list = new CompoundTag();
        for (int slot = 0; slot < items.length; slot++) {
            if (!items[slot].m_41619_()) {
                CompoundTag item = new CompoundTag();
                item.m_128359_("id", ForgeRegistries.ITEMS.getKey(items[slot].m_41720_()).toString());
                item.m_128405_("Count", items[slot].m_41613_());
                list.m_128365_(Integer.toString(slot), item);
            }
        }
        tag.m_128365_("Items", list);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        CompoundTag list = tag.m_128469_("Items");
        for (int slot = 0; slot < items.length; slot++) {
            CompoundTag item = list.m_128469_(Integer.toString(slot));
            Item type = item.m_128441_("id") ? ForgeRegistries.ITEMS.getValue(new ResourceLocation(item.m_128461_("id"))) : null;
            items[slot] = type == null ? ItemStack.f_41583_ : new ItemStack(type, item.m_128451_("Count"));
        }
    }
}
