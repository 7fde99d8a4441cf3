// Stand-in for Minecraft's EntityRenderer: renders one kind of entity with the texture it names.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    public EntityRenderDispatcher f_114476_;
    public float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        f_114476_ = context.getEntityRenderDispatcher();
    }

    public abstract ResourceLocation m_5478_(T entity);

    /**
     * Empty here, whereas Minecraft's base render draws the entity's name tag when it should be
     * shown.
     */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }
}
