// Stand-in for Minecraft's VoxelShape: a block's shape, either the full cube or empty.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public abstract class VoxelShape {
    protected VoxelShape() {
    }

    public abstract boolean m_83281_();

    /** The shape's box in block coordinates (0..1); throws for the empty shape. */
    public AABB m_83215_() {
        if (m_83281_()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        return new AABB(0, 0, 0, 1, 1, 1);
    }
}
