// Stand-in for net.minecraft.world.entity.player.Inventory (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    protected Inventory() { }
    public boolean m_36054_(ItemStack p0) { throw new UnsupportedOperationException("stand-in"); }
}
