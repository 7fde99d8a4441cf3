// Stand-in for net.minecraft.core.particles.SimpleParticleType (the game/library is served by no registry): members the mod calls.
package net.minecraft.core.particles;


public class SimpleParticleType extends ParticleOptions {
    protected SimpleParticleType() { }
}
