// Stand-in for net.minecraft.client.renderer.entity.layers.RenderLayer (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.Entity;

public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
    protected RenderLayer() { }
    public void m_6494_(PoseStack p0, MultiBufferSource p1, int p2, T p3, float p4, float p5, float p6, float p7, float p8, float p9) {}
    public RenderLayer(RenderLayerParent<T, M> p0) { }
    public M m_117386_() { throw new UnsupportedOperationException("stand-in"); }
}
