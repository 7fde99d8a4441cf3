// Stand-in for net.minecraft.client.renderer.entity.EntityRendererProvider (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(EntityRendererProvider.Context context);

    public static class Context {
        protected Context() { }
        public ModelPart m_174023_(ModelLayerLocation p0) { throw new UnsupportedOperationException("stand-in"); }
    }
}
