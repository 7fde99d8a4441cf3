// Stand-in for net.minecraft.world.phys.HitResult (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.phys;


public abstract class HitResult {
    protected HitResult() { }
    public HitResult.Type m_6662_() { throw new UnsupportedOperationException("stand-in"); }
    public Vec3 m_82450_() { throw new UnsupportedOperationException("stand-in"); }
    public enum Type {
        BLOCK, MISS;
    }
}
