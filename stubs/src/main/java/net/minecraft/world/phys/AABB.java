// Stand-in for net.minecraft.world.phys.AABB (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.phys;

import java.util.*;
import net.minecraft.core.BlockPos;

public class AABB {
    protected AABB() { }
    public AABB(double p0, double p1, double p2, double p3, double p4, double p5) { }
    public AABB(BlockPos p0) { }
    public AABB m_82369_(Vec3 p0) { throw new UnsupportedOperationException("stand-in"); }
    public Optional<Vec3> m_82371_(Vec3 p0, Vec3 p1) { throw new UnsupportedOperationException("stand-in"); }
    public AABB m_82377_(double p0, double p1, double p2) { throw new UnsupportedOperationException("stand-in"); }
    public AABB m_82400_(double p0) { throw new UnsupportedOperationException("stand-in"); }
}
