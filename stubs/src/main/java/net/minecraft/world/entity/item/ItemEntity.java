// Stand-in for net.minecraft.world.entity.item.ItemEntity (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    protected ItemEntity() { }
    public ItemEntity(Level p0, double p1, double p2, double p3, ItemStack p4) { }
    public void m_149678_() { }
    public void m_32010_(int p0) { }
    public void m_32045_(ItemStack p0) { }
    public ItemStack m_32055_() { throw new UnsupportedOperationException("stand-in"); }
}
