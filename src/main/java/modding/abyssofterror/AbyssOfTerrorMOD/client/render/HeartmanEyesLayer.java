/*
 * Adds a second GeckoLib pass over HeartmanEntity's already-baked model, drawn with
 * heartman_eyes.png in its own render type. Because it reuses the bakedModel, poseStack,
 * partialTick and light values handed to the layer, the eyes line up with the base render.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.HeartmanEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class HeartmanEyesLayer extends GeoRenderLayer<HeartmanEntity> {

    private static final ResourceLocation EYE_TEXTURE =
            new ResourceLocation("abyssofterror", "textures/entity/heartman_eyes.png");

    public HeartmanEyesLayer(GeoRenderer<HeartmanEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, HeartmanEntity animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        // Re-render the model with the glowing eyes texture.
        RenderType eyesRenderType = RenderType.m_110488_(EYE_TEXTURE);
        // A separate buffer is fetched for the eyes render type; the incoming buffer and
        // renderType belong to the base pass and are left unused.
        VertexConsumer eyesBuffer = bufferSource.m_6299_(eyesRenderType);

        // Draws the same bakedModel again into eyesBuffer; the four 1.0f values are GeckoLib's
        // red, green, blue and alpha, so the eyes texture is drawn untinted and fully opaque.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable,
                eyesRenderType, eyesBuffer, partialTick, packedLight, packedOverlay,
                1.0f, 1.0f, 1.0f, 1.0f);
    }
}
