// Stand-in for net.minecraft.world.entity.ai.goal.OpenDoorGoal (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class OpenDoorGoal extends Goal {
    protected OpenDoorGoal() { }
    public OpenDoorGoal(Mob p0, boolean p1) { }
}
