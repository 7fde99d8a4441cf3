// Stand-in for net.minecraft.world.entity.ai.goal.FloatGoal (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    protected FloatGoal() { }
    public FloatGoal(Mob p0) { }
}
