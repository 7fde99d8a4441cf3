// Stand-in for net.minecraft.world.level.pathfinder.Path (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.pathfinder;


public class Path {
    protected Path() { }
    public boolean m_77403_() { throw new UnsupportedOperationException("stand-in"); }
}
