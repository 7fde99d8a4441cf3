// Stand-in for net.minecraft.world.entity.ai.navigation.GroundPathNavigation (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.level.Level;
import net.minecraft.world.entity.Mob;

public class GroundPathNavigation extends PathNavigation {
    protected GroundPathNavigation() { }
    public GroundPathNavigation(Mob mob, Level level) { }
    public void m_148214_(boolean p0) { }
    public void m_26477_(boolean p0) { }
}
