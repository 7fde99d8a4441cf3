// Stand-in for net.minecraft.client.renderer.entity.EntityRenderer (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer() { }
    public ResourceLocation m_5478_(T p0) { throw new UnsupportedOperationException("stand-in"); }
    public void m_7392_(T p0, float p1, float p2, PoseStack p3, MultiBufferSource p4, int p5) {}
    protected EntityRenderer(EntityRendererProvider.Context p0) { }
    public EntityRenderDispatcher f_114476_;
    public float f_114477_;
}
