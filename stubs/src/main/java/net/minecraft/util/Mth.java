// Stand-in for net.minecraft.util.Mth (the game/library is served by no registry): members the mod calls.
package net.minecraft.util;


public class Mth {
    protected Mth() { }
    public static float clamp(float p0, float p1, float p2) { throw new UnsupportedOperationException("stand-in"); }
    public static int clamp(int p0, int p1, int p2) { throw new UnsupportedOperationException("stand-in"); }
    public static double m_14008_(double p0, double p1, double p2) { throw new UnsupportedOperationException("stand-in"); }
    public static float m_14031_(float p0) { throw new UnsupportedOperationException("stand-in"); }
    public static float m_14036_(float p0, float p1, float p2) { throw new UnsupportedOperationException("stand-in"); }
    public static int m_14045_(int p0, int p1, int p2) { throw new UnsupportedOperationException("stand-in"); }
    public static float m_14089_(float p0) { throw new UnsupportedOperationException("stand-in"); }
    public static int m_14107_(double p0) { throw new UnsupportedOperationException("stand-in"); }
    public static double m_14136_(double p0, double p1) { throw new UnsupportedOperationException("stand-in"); }
    public static int m_14143_(float p0) { throw new UnsupportedOperationException("stand-in"); }
    public static float m_14148_(float p0, float p1, float p2) { throw new UnsupportedOperationException("stand-in"); }
    public static int m_14165_(double p0) { throw new UnsupportedOperationException("stand-in"); }
    public static float m_14177_(float p0) { throw new UnsupportedOperationException("stand-in"); }
    public static float m_14179_(float p0, float p1, float p2) { throw new UnsupportedOperationException("stand-in"); }
    public static float m_14189_(float p0, float p1, float p2) { throw new UnsupportedOperationException("stand-in"); }
    public static double m_216263_(RandomSource p0, double p1, double p2) { throw new UnsupportedOperationException("stand-in"); }
    public static float m_216267_(RandomSource p0, float p1, float p2) { throw new UnsupportedOperationException("stand-in"); }
    public static int m_216271_(RandomSource p0, int p1, int p2) { throw new UnsupportedOperationException("stand-in"); }
    public static float sin(float p0) { throw new UnsupportedOperationException("stand-in"); }
}
