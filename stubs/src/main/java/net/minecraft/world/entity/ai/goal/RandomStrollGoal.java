// Stand-in for net.minecraft.world.entity.ai.goal.RandomStrollGoal (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected RandomStrollGoal() { }
    public RandomStrollGoal(PathfinderMob p0, double p1) { }
}
