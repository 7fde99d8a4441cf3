/*
 * Maps SteveAbyssEntity to its GeckoLib geometry and texture, reuses the corruptsteve animation
 * file, and steers the head bone by the entity's look direction. The getters return the same
 * constants for every entity. setCustomAnimations defers to the base class first, then, if the
 * geometry has a head bone, writes its yaw and pitch in radians.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.model;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveAbyssEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class SteveAbyssModel
        extends GeoModel<SteveAbyssEntity> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("abyssofterror", "geo/steveabyss.geo.json");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("abyssofterror", "textures/entity/steveabyss.png");

    /**
     * This animation file is shared with CorruptSteveModel, so the bone names it animates must
     * also be present in steveabyss.geo.json for those keyframes to take effect.
     */
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("abyssofterror", "animations/corruptsteve.animation.json");

    @Override
    public ResourceLocation getModelResource(SteveAbyssEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(SteveAbyssEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(SteveAbyssEntity animatable) {
        return ANIMATIONS;
    }

    @Override
    public void setCustomAnimations(
            SteveAbyssEntity animatable,
            long instanceId,
            AnimationState<SteveAbyssEntity> animationState) {

        super.setCustomAnimations(animatable, instanceId, animationState);

        CoreGeoBone head = this.getAnimationProcessor().getBone("head");

        // The lookup is null when the geometry defines no "head" bone; the method then leaves the
        // head rotation untouched.
        if (head != null) {

            EntityModelData entityData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);

            head.setRotY(entityData.netHeadYaw() * ((float)Math.PI / 180F));
            head.setRotX(entityData.headPitch() * ((float)Math.PI / 180F));
        }
    }
}
