// Stand-in for Minecraft's Path: where a mob's walk toward a block ends, and whether that is the block it was meant for.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Path {
    private final BlockPos end;
    private final BlockPos target;
    private final int accuracy;

    public Path(BlockPos end, BlockPos target, int accuracy) {
        this.end = end;
        this.target = target;
        this.accuracy = accuracy;
    }

    /** canReach: the walk ends within the asked accuracy (in blocks, along the axes) of the target. */
    public boolean m_77403_() {
        // Minecraft returns a flag set during pathfinding.
        int distance = Math.abs(end.m_123341_() - target.m_123341_())
                + Math.abs(end.m_123342_() - target.m_123342_())
                + Math.abs(end.m_123343_() - target.m_123343_());
        return distance <= accuracy;
    }
}
