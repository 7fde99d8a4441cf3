// Stand-in for GeckoLib's GeoEntityRenderer: loads an entity's geo model, texture and animations, animates and draws it.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.joml.Quaternionf;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return renderLayers;
    }

    @Override
    public ResourceLocation m_5478_(T animatable) {
        return model.getTextureResource(animatable);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                        int packedLight) {
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(entity));
        ResourceLocation texture = m_5478_(entity);
        GeckoLibCache.loadTexture(texture);
        RenderType renderType = RenderType.m_110458_(texture);
        VertexConsumer buffer = bufferSource.m_6299_(renderType);

        AnimationState<T> state = new AnimationState<>(entity, partialTick);
        state.setData(DataTickets.ENTITY_MODEL_DATA, entityModelData(entity, partialTick));
        model.handleAnimations(entity, entity.m_19879_(), state);

        // The overlay here is always the no-overlay value, unlike GeckoLib, which tints a hurt
        // entity red through it.
        int packedOverlay = OverlayTexture.f_118083_;
        poseStack.m_85836_();
        actuallyRender(poseStack, entity, bakedModel, renderType, bufferSource, buffer, false, partialTick, packedLight,
                packedOverlay, 1, 1, 1, 1);
        for (GeoRenderLayer<T> layer : renderLayers) {
            layer.render(poseStack, entity, bakedModel, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /** Turns the model to the entity's body yaw, then draws its bones. */
    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType,
                               MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
                               int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        // Only body yaw is applied, unlike GeckoLib, which also tips a dying entity over and
        // scales the model.
        poseStack.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180f - bodyYaw(animatable, partialTick))));
        GeoRenderer.super.actuallyRender(poseStack, animatable, bakedModel, renderType, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    private EntityModelData entityModelData(T entity, float partialTick) {
        float bodyYaw = bodyYaw(entity, partialTick);
        float headYaw = entity instanceof LivingEntity living ? rotLerp(partialTick, living.f_20886_, living.m_6080_()) : bodyYaw;
        float headPitch = entity.f_19860_ + (entity.m_146909_() - entity.f_19860_) * partialTick;
        return new EntityModelData(headPitch, wrapDegrees(headYaw - bodyYaw));
    }

    private static float bodyYaw(Entity entity, float partialTick) {
        if (entity instanceof LivingEntity living) {
            return rotLerp(partialTick, living.f_20884_, living.f_20883_);
        }
        return rotLerp(partialTick, entity.f_19859_, entity.m_146908_());
    }

    private static float rotLerp(float partialTick, float from, float to) {
        return from + partialTick * wrapDegrees(to - from);
    }

    private static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360f;
        if (wrapped >= 180f) {
            wrapped -= 360f;
        }
        if (wrapped < -180f) {
            wrapped += 360f;
        }
        return wrapped;
    }
}
