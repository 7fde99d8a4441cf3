// Stand-in for net.minecraft.world.entity.ai.goal.RandomLookAroundGoal (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    protected RandomLookAroundGoal() { }
    public RandomLookAroundGoal(Mob p0) { }
}
