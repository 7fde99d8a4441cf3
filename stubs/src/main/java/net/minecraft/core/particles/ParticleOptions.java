// Stand-in for Minecraft's ParticleOptions: what a particle is (particles draw nothing here).
package net.minecraft.core.particles;

public abstract class ParticleOptions {
    protected ParticleOptions() {
    }
}
