/*
 * Draws a held item on a GeckoLib mob model. getStackForBone supplies a stack only for the bone
 * named arm_right, taken from the mob's m_21205_. That stack is rendered with the third-person
 * right-hand display context. The draw is wrapped in poseStack calls that pass 0.33F on each axis.
 * The type bound lets any PathfinderMob that is also a GeoEntity reuse this layer.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class MonsterHeldItemLayer<T extends PathfinderMob & GeoEntity> extends BlockAndItemGeoLayer<T> {

    public MonsterHeldItemLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    @Override
    protected ItemStack getStackForBone(GeoBone bone, T animatable) {
        if ("arm_right".equals(bone.getName())) {
            return animatable.m_21205_();
        }
        // Every other bone gets the empty stack f_41583_, including all bones of a model that has
        // no arm_right.
        return ItemStack.f_41583_;
    }

    @Override
    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, T animatable) {
        // One context serves every bone and stack, since only arm_right ever yields an item.
        return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
    }

    @Override
    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, T animatable,
                                      MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        // The same 0.33F goes to all three axes, and the parent's draw runs between this block's
        // first and last poseStack calls.
        poseStack.m_85841_(0.33F, 0.33F, 0.33F);
        super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
        poseStack.m_85849_();
    }
}
