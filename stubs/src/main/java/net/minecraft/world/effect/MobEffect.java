// Stand-in for net.minecraft.world.effect.MobEffect (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.effect;


public class MobEffect {
    protected MobEffect() { }
}
