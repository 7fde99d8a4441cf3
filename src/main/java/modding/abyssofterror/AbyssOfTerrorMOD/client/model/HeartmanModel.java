/*
 * Gives GeckoLib the geometry, texture and animation locations for HeartmanEntity and adds head
 * tracking on top of its animations. Resource lookups are constant, so all Heartman instances
 * render from the same files. Each time setCustomAnimations runs, it fetches the head bone by name
 * and, when that bone exists, sets its Y and X rotation from the entity's look yaw and pitch.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.model;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.HeartmanEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class HeartmanModel
        extends GeoModel<HeartmanEntity> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("abyssofterror", "geo/heartman.geo.json");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("abyssofterror", "textures/entity/heartman.png");

    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("abyssofterror", "animations/heartman.animation.json");

    /**
     * The animatable argument is unused; returning the shared constant keeps the lookup identical
     * for every entity.
     */
    @Override
    public ResourceLocation getModelResource(HeartmanEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(HeartmanEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(HeartmanEntity animatable) {
        return ANIMATIONS;
    }

    @Override
    public void setCustomAnimations(
            HeartmanEntity animatable,
            long instanceId,
            AnimationState<HeartmanEntity> animationState) {

        super.setCustomAnimations(animatable, instanceId, animationState);

        CoreGeoBone head = this.getAnimationProcessor().getBone("head");

        if (head != null) {

            EntityModelData entityData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);

            // Degrees become radians here: a net head yaw of -30 gives about -0.524, turning the
            // head the opposite way from a positive yaw.
            head.setRotY(entityData.netHeadYaw() * ((float)Math.PI / 180F));
            head.setRotX(entityData.headPitch() * ((float)Math.PI / 180F));
        }
    }
}
