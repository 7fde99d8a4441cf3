// Stand-in for net.minecraft.core.Direction (the game/library is served by no registry): members the mod calls.
package net.minecraft.core;

import java.util.*;

public enum Direction {
    DOWN, EAST, NORTH, SOUTH, UP, WEST;
    public static Direction m_122364_(double p0) { throw new UnsupportedOperationException("stand-in"); }
    public Direction m_122424_() { throw new UnsupportedOperationException("stand-in"); }
    public Direction m_122427_() { throw new UnsupportedOperationException("stand-in"); }
    public Direction m_122428_() { throw new UnsupportedOperationException("stand-in"); }
    public int m_122429_() { throw new UnsupportedOperationException("stand-in"); }
    public int m_122431_() { throw new UnsupportedOperationException("stand-in"); }
    public Vec3i m_122436_() { throw new UnsupportedOperationException("stand-in"); }
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;
        public Iterator<Direction> iterator() { return List.of(NORTH, EAST, SOUTH, WEST).iterator(); }
    }
}
