// Stand-in for net.minecraft.client.renderer.entity.LivingEntityRenderer (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T,M> {
    protected LivingEntityRenderer() { }
    public boolean m_115326_(RenderLayer<T, M> p0) { throw new UnsupportedOperationException("stand-in"); }
    public M m_7200_() { throw new UnsupportedOperationException("stand-in"); }
}
