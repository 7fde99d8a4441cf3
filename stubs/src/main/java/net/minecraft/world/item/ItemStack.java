// Stand-in for net.minecraft.world.item.ItemStack (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class ItemStack {
    protected ItemStack() { }
    public ItemStack m_41671_(Level level, LivingEntity entity) { throw new UnsupportedOperationException("stand-in"); }
    public ItemStack(ItemLike p0) { }
    public ItemStack(ItemLike p0, int p1) { }
    public static ItemStack f_41583_;
    public boolean m_150930_(Item p0) { throw new UnsupportedOperationException("stand-in"); }
    public ItemStack m_255036_(int p0) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_41614_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_41619_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_41774_(int p0) { }
    public ItemStack m_41777_() { throw new UnsupportedOperationException("stand-in"); }
}
