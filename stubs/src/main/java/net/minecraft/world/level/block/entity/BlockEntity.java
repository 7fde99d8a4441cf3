// Stand-in for net.minecraft.world.level.block.entity.BlockEntity (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.nbt.CompoundTag;

public abstract class BlockEntity {
    protected BlockEntity() { }
    public void m_142466_(CompoundTag p0) { }
    public CompoundTag m_187480_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_6596_() { }
}
