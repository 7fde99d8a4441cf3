// Stand-in for net.minecraft.world.phys.BlockHitResult (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    protected BlockHitResult() { }
    public BlockPos m_82425_() { throw new UnsupportedOperationException("stand-in"); }
}
