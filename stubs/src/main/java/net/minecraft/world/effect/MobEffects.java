// Stand-in for net.minecraft.world.effect.MobEffects (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.effect;


public class MobEffects {
    protected MobEffects() { }
    public static MobEffect f_19597_;
    public static MobEffect f_19610_;
    public static MobEffect f_19613_;
    public static MobEffect f_216964_;
}
