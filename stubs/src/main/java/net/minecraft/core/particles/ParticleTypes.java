// Stand-in for Minecraft's ParticleTypes: the particle types the mod sends.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    protected ParticleTypes() {
    }

    public static final SimpleParticleType f_123762_ = new SimpleParticleType(new ResourceLocation("minecraft", "smoke"));
}
