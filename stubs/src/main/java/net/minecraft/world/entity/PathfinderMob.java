// Stand-in for net.minecraft.world.entity.PathfinderMob (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob() { }
    protected PathfinderMob(EntityType<? extends PathfinderMob> p0, Level p1) { }
}
