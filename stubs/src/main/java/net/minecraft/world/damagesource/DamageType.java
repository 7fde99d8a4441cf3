// Stand-in for net.minecraft.world.damagesource.DamageType (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.damagesource;


public final class DamageType {
    protected DamageType() { }
}
