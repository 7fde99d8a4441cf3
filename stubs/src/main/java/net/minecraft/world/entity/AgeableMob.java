// Stand-in for net.minecraft.world.entity.AgeableMob (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity;


public abstract class AgeableMob extends PathfinderMob {
    protected AgeableMob() { }
}
