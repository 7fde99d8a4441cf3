// Stand-in for net.minecraft.world.entity.ai.goal.Goal (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.goal;


public abstract class Goal {
    protected Goal() { }
    public boolean m_8036_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_8045_() { throw new UnsupportedOperationException("stand-in"); }
}
