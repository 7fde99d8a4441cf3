/*
 * Renders the faceless villager on the villager model with one of two skins chosen per entity, and
 * for the non-house variant adds a shaking face image in front of the head. The constructor hides
 * the model's nose child and registers the face layer. The layer reads the same isHouseVariant
 * flag as the texture getter, so the house variant gets its own skin and no face.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessVillagerEntity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class FacelessVillagerRenderer extends MobRenderer<FacelessVillagerEntity, VillagerModel<FacelessVillagerEntity>> {
    private static final ResourceLocation BLOOD_TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/blood.png");
    private static final ResourceLocation HOUSE_TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/skinvil.png");
    private static final ResourceLocation FACE_TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/faccorrupt.png");

    public FacelessVillagerRenderer(EntityRendererProvider.Context context) {
        super(context,
                new VillagerModel<>(context.m_174023_(ModelLayers.f_171210_)),
                0.5f);
        // Hide vanilla villager nose so only custom facial features are visible.
        try {
            // The lookup sits inside the try, so a model lacking a child of that name still builds
            // the renderer. The exception is dropped and the nose is simply left as it was.
            this.m_7200_().m_5585_().m_171324_("nose").f_104207_ = false;
        } catch (Exception ignored) {
        }
        this.m_115326_(new FaceOverlayLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(FacelessVillagerEntity entity) {
        return entity.isHouseVariant() ? HOUSE_TEXTURE : BLOOD_TEXTURE;
    }

    private static class FaceOverlayLayer extends RenderLayer<FacelessVillagerEntity, VillagerModel<FacelessVillagerEntity>> {
        public FaceOverlayLayer(FacelessVillagerRenderer parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                           FacelessVillagerEntity entity, float limbSwing, float limbSwingAmount,
                           float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            // Returning before the stack is touched keeps it balanced, and the house variant draws
            // no face.
            if (entity.isHouseVariant()) {
                return;
            }

            // Slower and smaller than the runner's jitter: 16 units per tick and a factor of 0.006
            // keep each offset within ±0.012. At t = 0 the translation is (0.006, 0.006 − 0.1,
            // −0.3) = (0.006, −0.094, −0.3).
            float t = (entity.f_19797_ + partialTicks) * 16.0F;
            float offsetX = (float) ((Math.sin(t) + Math.cos(t * 0.5F)) * 0.006F);
            float offsetY = (float) ((Math.cos(t * 0.7F) - Math.sin(t * 0.4F)) * 0.006F);

            poseStack.m_85836_();
            this.m_117386_().m_5585_().m_104299_(poseStack);
            poseStack.m_252880_(offsetX, offsetY - 0.1F, -0.3F);

            Matrix4f matrix = poseStack.m_85850_().m_252922_();
            VertexConsumer vc = bufferSource.m_6299_(RenderType.m_110473_(FACE_TEXTURE));
            // A half-size of 0.35 gives a square 0.7 across. The corners go −x−y, +x−y, +x+y,
            // −x+y, with UVs 0,0 / 1,0 / 1,1 / 0,1 in the same order.
            float size = 0.35F;
            vc.m_252986_(matrix, -size, -size, 0).m_6122_(255, 255, 255, 255).m_7421_(0, 0)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0, 0, 1).m_5752_();
            vc.m_252986_(matrix, size, -size, 0).m_6122_(255, 255, 255, 255).m_7421_(1, 0)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0, 0, 1).m_5752_();
            vc.m_252986_(matrix, size, size, 0).m_6122_(255, 255, 255, 255).m_7421_(1, 1)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0, 0, 1).m_5752_();
            vc.m_252986_(matrix, -size, size, 0).m_6122_(255, 255, 255, 255).m_7421_(0, 1)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0, 0, 1).m_5752_();
            poseStack.m_85849_();
        }
    }
}
