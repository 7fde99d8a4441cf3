// Stand-in for net.minecraft.world.entity.animal.Animal (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;

public abstract class Animal extends AgeableMob {
    protected Animal() { }
}
