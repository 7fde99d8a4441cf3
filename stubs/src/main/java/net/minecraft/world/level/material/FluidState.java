// Stand-in for net.minecraft.world.level.material.FluidState (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.material;


public final class FluidState {
    protected FluidState() { }
    public boolean m_76178_() { throw new UnsupportedOperationException("stand-in"); }
}
