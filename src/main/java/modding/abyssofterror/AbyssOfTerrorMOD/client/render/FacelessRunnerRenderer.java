/*
 * Renders the faceless runner as a humanoid with its arms held out and a flat, shaking face image
 * over the head. The anonymous model lets the normal walk pose run and then overwrites one angle
 * on both arm parts. The render override clears several model fields before each frame reaches the
 * parent render. The face is a separate layer that follows a model part, adds a small time-based
 * offset and draws one quad with its own texture, so the body texture from the texture getter is
 * left unchanged.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessRunnerEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class FacelessRunnerRenderer extends HumanoidMobRenderer<FacelessRunnerEntity, HumanoidModel<FacelessRunnerEntity>> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("abyssofterror", "textures/entity/faceless_runner.png");
    private static final ResourceLocation FACE_TEXTURE =
            new ResourceLocation("abyssofterror", "textures/entity/fiolface.png");

    public FacelessRunnerRenderer(EntityRendererProvider.Context context) {
        super(context,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)) {
                    @Override
                    public void m_6973_(FacelessRunnerEntity entity, float limbSwing, float limbSwingAmount,
                                        float ageInTicks, float netHeadYaw, float headPitch) {
                        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
                        // Spread both arms out to the sides, after the walk has posed them.
                        float arms = 1.5707964F; // ~90 degrees
                        // The two arms get opposite signs, so each one swings outward on its own
                        // side rather than both tilting the same way.
                        this.f_102811_.f_104205_ = -arms;
                        this.f_102812_.f_104205_ = arms;
                    }
                },
                0.45F
        );
        this.m_115326_(new FaceOverlayLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(FacelessRunnerEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(FacelessRunnerEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The model is one instance reused for every runner, so these values are reset on each
        // call before the parent render, and nothing left from an earlier frame or another runner
        // carries over. Only the f_104203_ and f_104204_ angles of the arm parts are reset here,
        // because their f_104205_ is set by the model's own override.
        HumanoidModel<FacelessRunnerEntity> model = this.m_7200_();
        model.f_102608_ = 0.0F;
        model.f_102818_ = 0.0F;
        model.f_102817_ = false;
        model.f_102811_.f_104203_ = 0.0F;
        model.f_102812_.f_104203_ = 0.0F;
        model.f_102811_.f_104204_ = 0.0F;
        model.f_102812_.f_104204_ = 0.0F;
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    private static class FaceOverlayLayer
            extends RenderLayer<FacelessRunnerEntity, HumanoidModel<FacelessRunnerEntity>> {
        public FaceOverlayLayer(FacelessRunnerRenderer parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                           FacelessRunnerEntity entity, float limbSwing, float limbSwingAmount,
                           float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            // Time runs at 28 units per tick, so the waves change fast and the face shakes. Each
            // offset sums two waves scaled by 0.01, which keeps it within ±0.02. At t = 0, offsetX
            // = (0 + 1) × 0.01 = 0.01 and offsetY = (1 − 0) × 0.01 = 0.01.
            float t = (entity.f_19797_ + partialTicks) * 28.0F;
            float offsetX = (float) ((Math.sin(t) + Math.cos(t * 0.7F)) * 0.01F);
            float offsetY = (float) ((Math.cos(t * 1.1F) - Math.sin(t * 0.9F)) * 0.01F);

            poseStack.m_85836_();
            // The f_102808_ part applies its transform to the stack before the offset, so the quad
            // follows that part. It is then moved 0.08 down and 0.28 along −Z, plus the jitter.
            this.m_117386_().f_102808_.m_104299_(poseStack);
            poseStack.m_252880_(offsetX, offsetY - 0.08F, -0.28F);

            Matrix4f matrix = poseStack.m_85850_().m_252922_();
            VertexConsumer vc = bufferSource.m_6299_(RenderType.m_110473_(FACE_TEXTURE));
            // A half-size of 0.38 gives a square 0.76 across, centred on the offset point, with u
            // and v both 0 at the −x, −y corner.
            float size = 0.38F;
            vc.m_252986_(matrix, -size, -size, 0.0F).m_6122_(255, 255, 255, 255)
                    .m_7421_(0.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight)
                    .m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
            vc.m_252986_(matrix, size, -size, 0.0F).m_6122_(255, 255, 255, 255)
                    .m_7421_(1.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight)
                    .m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
            vc.m_252986_(matrix, size, size, 0.0F).m_6122_(255, 255, 255, 255)
                    .m_7421_(1.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight)
                    .m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
            vc.m_252986_(matrix, -size, size, 0.0F).m_6122_(255, 255, 255, 255)
                    .m_7421_(0.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight)
                    .m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
            poseStack.m_85849_();
        }
    }
}
