// Stand-in for net.minecraft.world.phys.Vec3 (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

public class Vec3 implements Position {
    protected Vec3() { }
    public Vec3(double p0, double p1, double p2) { }
    public static Vec3 f_82478_;
    public double f_82479_;
    public double f_82480_;
    public double f_82481_;
    public static Vec3 m_82512_(Vec3i p0) { throw new UnsupportedOperationException("stand-in"); }
    public static Vec3 m_82528_(Vec3i p0) { throw new UnsupportedOperationException("stand-in"); }
    public static Vec3 m_82539_(Vec3i p0) { throw new UnsupportedOperationException("stand-in"); }
    public Vec3 m_165921_(Vec3 p0, double p1) { throw new UnsupportedOperationException("stand-in"); }
    public double m_165925_() { throw new UnsupportedOperationException("stand-in"); }
    public Vec3 m_82490_(double p0) { throw new UnsupportedOperationException("stand-in"); }
    public Vec3 m_82520_(double p0, double p1, double p2) { throw new UnsupportedOperationException("stand-in"); }
    public double m_82526_(Vec3 p0) { throw new UnsupportedOperationException("stand-in"); }
    public Vec3 m_82541_() { throw new UnsupportedOperationException("stand-in"); }
    public Vec3 m_82546_(Vec3 p0) { throw new UnsupportedOperationException("stand-in"); }
    public Vec3 m_82549_(Vec3 p0) { throw new UnsupportedOperationException("stand-in"); }
    public double m_82553_() { throw new UnsupportedOperationException("stand-in"); }
    public double m_82554_(Vec3 p0) { throw new UnsupportedOperationException("stand-in"); }
    public double m_82556_() { throw new UnsupportedOperationException("stand-in"); }
    public double m_82557_(Vec3 p0) { throw new UnsupportedOperationException("stand-in"); }
}
