// Stand-in for net.minecraft.world.entity.npc.AbstractVillager (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;

public abstract class AbstractVillager extends AgeableMob {
    protected AbstractVillager() { }
}
