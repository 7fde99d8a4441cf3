// Stand-in for Minecraft's WorldBorder: the square the world ends at.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private final double halfSize;

    public WorldBorder(double halfSize) {
        this.halfSize = halfSize;
    }

    public boolean m_61937_(BlockPos pos) {
        return pos.m_123341_() + 1 > -halfSize && pos.m_123341_() < halfSize
                && pos.m_123343_() + 1 > -halfSize && pos.m_123343_() < halfSize;
    }
}
