// Stand-in for net.minecraft.world.level.block.entity.ChestBlockEntity (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.item.ItemStack;

public class ChestBlockEntity extends BlockEntity {
    protected ChestBlockEntity() { }
    public int m_6643_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_6836_(int p0, ItemStack p1) { }
    public ItemStack m_8020_(int p0) { throw new UnsupportedOperationException("stand-in"); }
}
