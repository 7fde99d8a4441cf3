// Stand-in for net.minecraft.world.phys.shapes.VoxelShape (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.phys.shapes;


public abstract class VoxelShape {
    protected VoxelShape() { }
    public boolean m_83281_() { throw new UnsupportedOperationException("stand-in"); }
}
