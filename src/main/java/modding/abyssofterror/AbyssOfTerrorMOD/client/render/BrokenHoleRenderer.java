/*
 * Draws BrokenHoleEntity as one flat textured quad rather than a model. The render method opens a
 * pose, moves, turns and stretches it, writes four corners through the private vertex helper, then
 * closes the pose before passing control to the base renderer. The texture chosen by m_5478_ feeds
 * the render type, so the quad always shows brokenhole.png. The constructor sets f_114477_ to 0
 * where the humanoid renderers here pass 0.45.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenHoleEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class BrokenHoleRenderer extends EntityRenderer<BrokenHoleEntity> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("abyssofterror", "textures/entity/brokenhole.png");

    public BrokenHoleRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(BrokenHoleEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // Opened here and closed by m_85849_ just before the super call; keep the two balanced so
        // the transforms between them stay local to this quad.
        poseStack.m_85836_();

        // Applied before the rotations and the 2.95 and 4.45 factors, so the 1.7 offset is not
        // multiplied by them.
        poseStack.m_85837_(0.0D, 1.7D, 0.0D);
        poseStack.m_252781_(this.f_114476_.m_253208_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));

        // With corners at ±0.5, the factors give a quad 2.95 wide (x from -1.475 to 1.475) and
        // 4.45 tall (y from -2.225 to 2.225) around the raised centre.
        float scale = 2.95F;
        poseStack.m_85841_(scale, 4.45F, scale);

        PoseStack.Pose pose = poseStack.m_85850_();
        // The render type is built from m_5478_, so changing TEXTURE changes what the quad shows.
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(m_5478_(entity)));
        int light = 15728880;
        int overlay = OverlayTexture.f_118083_;

        // Corners run counter-clockwise from bottom-left, with v = 1 on the bottom edge and v = 0
        // on the top, so the texture's top row lands at y = 0.5; reordering them changes the
        // winding.
        vertex(consumer, pose, -0.5F, -0.5F, 0.0F, 0.0F, 1.0F, light, overlay);
        vertex(consumer, pose, 0.5F, -0.5F, 0.0F, 1.0F, 1.0F, light, overlay);
        vertex(consumer, pose, 0.5F, 0.5F, 0.0F, 1.0F, 0.0F, light, overlay);
        vertex(consumer, pose, -0.5F, 0.5F, 0.0F, 0.0F, 0.0F, light, overlay);

        poseStack.m_85849_();
        // Called after the pose is closed, so the base renderer works from the pose as it was
        // passed in.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /**
     * Chains every attribute of one vertex in a fixed order ending with m_5752_; the four 255
     * values and the normal (0, 1, 0) are identical for every corner, so only position and texture
     * coordinates differ.
     */
    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose,
                               float x, float y, float z,
                               float u, float v,
                               int packedLight, int packedOverlay) {
        consumer.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(packedOverlay)
                .m_85969_(packedLight)
                .m_252939_(pose.m_252943_(), 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(BrokenHoleEntity entity) {
        return TEXTURE;
    }
}
