// Stand-in for net.minecraft.core.particles.ParticleTypes (the game/library is served by no registry): members the mod calls.
package net.minecraft.core.particles;


public class ParticleTypes {
    protected ParticleTypes() { }
    public static SimpleParticleType f_123762_;
}
