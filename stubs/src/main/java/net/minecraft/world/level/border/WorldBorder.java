// Stand-in for net.minecraft.world.level.border.WorldBorder (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    protected WorldBorder() { }
    public boolean m_61937_(BlockPos p0) { throw new UnsupportedOperationException("stand-in"); }
}
