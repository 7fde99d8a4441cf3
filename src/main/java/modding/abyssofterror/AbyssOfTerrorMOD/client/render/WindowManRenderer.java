/*
 * Draws WindowManEntity as one flat textured quad instead of a model. m_7392_ fades the quad in
 * and lifts it into place over the first eight units of age. It turns the quad by the entity's
 * m_146908_ and m_146909_ angles, then feeds four corners through the vertex helper. m_5478_ picks
 * the texture by clamping the entity's texture variant into TEXTURES.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.WindowManEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class WindowManRenderer extends EntityRenderer<WindowManEntity> {
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[]{
            new ResourceLocation("abyssofterror", "textures/entity/windowman.png"),
            new ResourceLocation("abyssofterror", "textures/entity/windowman/mandela.png"),
            new ResourceLocation("abyssofterror", "textures/entity/windowman/vaf.png")
    };

    public WindowManRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(WindowManEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        float age = entity.f_19797_ + partialTick;
        // Ramps from 0 to 1 over the first 8 units of age, then holds at 1; age 4 gives 0.5.
        float appear = Mth.m_14036_(age / 8.0F, 0.0F, 1.0F);
        // Quadratic ease-out: 1.7 at age 0, 0.425 at age 4 (0.5 * 0.5 * 1.7), and 0 from age 8 on.
        // The quad starts 1.7 below its resting height of 1.35 and settles there.
        float rise = (1.0F - appear) * (1.0F - appear) * 1.7F;
        // Age 4 gives 127 after truncation; the clamp keeps the result between 0 and 255.
        int alpha = Mth.m_14045_((int) (255.0F * appear), 0, 255);

        // The matching pop comes before super.m_7392_, so the superclass gets the stack unchanged.
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 1.35D - rise, 0.0D);
        // Each later pose call acts on the vertices first, so the vertices are scaled, then
        // rotated, then translated.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - entity.m_146908_()));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.m_146909_()));
        // Stretches the unit quad, which spans -0.5 to 0.5, to 1.75 wide by 2.8 tall, centred on
        // the translated point.
        poseStack.m_85841_(1.75F, 2.8F, 1.75F);

        PoseStack.Pose pose = poseStack.m_85850_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(this.m_5478_(entity)));
        // A constant light value replaces packedLight, so the surroundings do not change the
        // quad's brightness.
        int light = 0xF000F0;
        int overlay = OverlayTexture.f_118083_;

        // Corners run bottom-left, bottom-right, top-right, top-left, with v = 1 at the bottom, so
        // the image shows upright.
        vertex(consumer, pose, -0.5F, -0.5F, 0.0F, 0.0F, 1.0F, light, overlay, alpha);
        vertex(consumer, pose, 0.5F, -0.5F, 0.0F, 1.0F, 1.0F, light, overlay, alpha);
        vertex(consumer, pose, 0.5F, 0.5F, 0.0F, 1.0F, 0.0F, light, overlay, alpha);
        vertex(consumer, pose, -0.5F, 0.5F, 0.0F, 0.0F, 0.0F, light, overlay, alpha);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /**
     * Writes one vertex: its position through the pose matrix, a white colour carrying the given
     * alpha, then UV, overlay, light, and an up-facing normal transformed by the pose's normal
     * matrix.
     */
    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z, float u, float v, int light, int overlay, int alpha) {
        consumer.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(255, 255, 255, alpha)
                .m_7421_(u, v)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_252939_(pose.m_252943_(), 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(WindowManEntity entity) {
        // Out-of-range variants clamp to the ends, so -1 shows windowman.png and 5 shows vaf.png.
        int variant = Mth.m_14045_(entity.getTextureVariant(), 0, TEXTURES.length - 1);
        return TEXTURES[variant];
    }
}
