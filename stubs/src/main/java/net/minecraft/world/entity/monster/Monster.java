// Stand-in for net.minecraft.world.entity.monster.Monster (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob {
    protected Monster() { }
    protected Monster(EntityType<? extends Monster> p0, Level p1) { }
}
