// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.pathfinder.Path;

public abstract class PathNavigation {
    protected PathNavigation() { }
    /** Host hook: moves the mob one tick along its path. */
    public void tick() { }
    public boolean m_26519_(double p0, double p1, double p2, double p3) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_26571_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_26573_() { }
    public Path m_6570_(Entity p0, int p1) { throw new UnsupportedOperationException("stand-in"); }
    public void m_7008_(boolean p0) { }
}
