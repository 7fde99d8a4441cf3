// Stand-in for net.minecraft.util.RandomSource (the game/library is served by no registry): members the mod calls.
package net.minecraft.util;


public interface RandomSource {
    static RandomSource m_216335_(long p0) { throw new UnsupportedOperationException("stand-in"); }
    static RandomSource m_216343_() { throw new UnsupportedOperationException("stand-in"); }
    default boolean m_188499_() { throw new UnsupportedOperationException("stand-in"); }
    default double m_188500_() { throw new UnsupportedOperationException("stand-in"); }
    default float m_188501_() { throw new UnsupportedOperationException("stand-in"); }
    default int m_188503_(int p0) { throw new UnsupportedOperationException("stand-in"); }
    default boolean nextBoolean() { throw new UnsupportedOperationException("stand-in"); }
}
