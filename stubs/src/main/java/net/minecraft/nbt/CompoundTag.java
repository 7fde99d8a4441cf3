// Stand-in for net.minecraft.nbt.CompoundTag (the game/library is served by no registry): members the mod calls.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag {
    protected CompoundTag() { }
    public UUID m_128342_(String p0) { throw new UnsupportedOperationException("stand-in"); }
    public void m_128347_(String p0, double p1) { }
    public void m_128350_(String p0, float p1) { }
    public void m_128359_(String p0, String p1) { }
    public void m_128362_(String p0, UUID p1) { }
    public void m_128379_(String p0, boolean p1) { }
    public boolean m_128403_(String p0) { throw new UnsupportedOperationException("stand-in"); }
    public void m_128405_(String p0, int p1) { }
    public boolean m_128441_(String p0) { throw new UnsupportedOperationException("stand-in"); }
    public int m_128451_(String p0) { throw new UnsupportedOperationException("stand-in"); }
    public float m_128457_(String p0) { throw new UnsupportedOperationException("stand-in"); }
    public double m_128459_(String p0) { throw new UnsupportedOperationException("stand-in"); }
    public String m_128461_(String p0) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_128471_(String p0) { throw new UnsupportedOperationException("stand-in"); }
    public void m_128473_(String p0) { }
}
