// Stand-in for net.minecraft.core.Vec3i (the game/library is served by no registry): members the mod calls.
package net.minecraft.core;


public class Vec3i {
    protected Vec3i() { }
    public boolean m_123314_(Vec3i p0, double p1) { throw new UnsupportedOperationException("stand-in"); }
    public double m_123331_(Vec3i p0) { throw new UnsupportedOperationException("stand-in"); }
    public int m_123341_() { throw new UnsupportedOperationException("stand-in"); }
    public int m_123342_() { throw new UnsupportedOperationException("stand-in"); }
    public int m_123343_() { throw new UnsupportedOperationException("stand-in"); }
}
