// Stand-in for net.minecraft.world.entity.vehicle.Boat (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;

public class Boat extends Entity {
    protected Boat() { }
}
