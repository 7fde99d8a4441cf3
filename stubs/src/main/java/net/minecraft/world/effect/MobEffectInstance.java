// Stand-in for net.minecraft.world.effect.MobEffectInstance (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.effect;


public class MobEffectInstance {
    protected MobEffectInstance() { }
    public MobEffectInstance(MobEffect p0, int p1, int p2, boolean p3, boolean p4, boolean p5) { }
    public int m_19557_() { throw new UnsupportedOperationException("stand-in"); }
    public int m_19564_() { throw new UnsupportedOperationException("stand-in"); }
}
