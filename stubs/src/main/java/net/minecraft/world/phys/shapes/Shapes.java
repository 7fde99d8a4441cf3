// Stand-in for Minecraft's Shapes: the full block shape and the empty shape.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape() {
        @Override
        public boolean m_83281_() {
            return false;
        }
    };
    private static final VoxelShape EMPTY = new VoxelShape() {
        @Override
        public boolean m_83281_() {
            return true;
        }
    };

    private Shapes() {
    }

    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    public static VoxelShape m_83040_() {
        return EMPTY;
    }
}
