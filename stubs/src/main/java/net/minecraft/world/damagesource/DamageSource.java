// Stand-in for net.minecraft.world.damagesource.DamageSource (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    protected DamageSource() { }
    public DamageSource(Holder<DamageType> p0) { }
    public boolean m_276093_(ResourceKey<DamageType> p0) { throw new UnsupportedOperationException("stand-in"); }
    public Entity m_7639_() { throw new UnsupportedOperationException("stand-in"); }
}
