// Stand-in for GeckoLib's BlockAndItemGeoLayer: draws the item stack a subclass names for a bone at that bone.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class BlockAndItemGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    private static final float[][] ITEM_CORNERS = {{0.5f, 0.5f}, {-0.5f, 0.5f}, {-0.5f, -0.5f}, {0.5f, -0.5f}};
    // Items are drawn from the block atlas, as Minecraft's item renderer does.
    private static ResourceLocation itemAtlas;

    public BlockAndItemGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    /** The stack to draw at this bone, or null for none. */
    protected ItemStack getStackForBone(GeoBone bone, T animatable) {
        return null;
    }

    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, T animatable) {
        return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
    }

    @Override
    public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType,
                              MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        ItemStack stack = getStackForBone(bone, animatable);
        if (stack == null) {
            return;
        }
        poseStack.m_85836_();
        poseStack.m_252880_(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
        renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
        poseStack.m_85849_();
    }

    /** Draws the stack (an empty one draws nothing) as one flat one-block square: the stand-in has no item models. */
    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, T animatable,
                                      MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
        if (stack.m_41619_() || getTransformTypeForStack(bone, stack, animatable) == null) {
            return;
        }
        if (itemAtlas == null) {
            itemAtlas = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
        }
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110458_(itemAtlas));
        PoseStack.Pose pose = poseStack.m_85850_();
        for (float[] corner : ITEM_CORNERS) {
            buffer.m_252986_(pose.m_252922_(), corner[0], corner[1], 0)
                    .m_6122_(255, 255, 255, 255)
                    .m_7421_(corner[0] + 0.5f, 0.5f - corner[1])
                    .m_86008_(packedOverlay)
                    .m_85969_(packedLight)
                    .m_252939_(pose.m_252943_(), 0, 0, 1)
                    .m_5752_();
        }
    }
}
