// Stand-in for net.minecraft.world.damagesource.DamageSources (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.damagesource;


public class DamageSources {
    protected DamageSources() { }
    public DamageSource m_269425_() { throw new UnsupportedOperationException("stand-in"); }
}
