// Stand-in for net.minecraft.core.particles.ParticleOptions (the game/library is served by no registry): members the mod calls.
package net.minecraft.core.particles;


public abstract class ParticleOptions {
    protected ParticleOptions() { }
}
