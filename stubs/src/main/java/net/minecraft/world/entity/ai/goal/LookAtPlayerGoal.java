// Stand-in for net.minecraft.world.entity.ai.goal.LookAtPlayerGoal (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected LookAtPlayerGoal() { }
    public LookAtPlayerGoal(Mob p0, Class<? extends LivingEntity> p1, float p2) { }
}
