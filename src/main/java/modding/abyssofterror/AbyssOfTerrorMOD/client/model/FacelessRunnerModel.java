/*
 * Binds FacelessRunnerEntity to its GeckoLib assets and makes the head bone track the entity's
 * gaze. Geometry and animations come from files named steve_horror, while the texture is
 * faceless_runner's own. The getters return these constants whatever entity is passed. After the
 * base setCustomAnimations, the head bone's yaw and pitch are overwritten from the entity's model
 * data.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.model;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessRunnerEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class FacelessRunnerModel extends GeoModel<FacelessRunnerEntity> {
    private static final ResourceLocation MODEL =
            new ResourceLocation("abyssofterror", "geo/steve_horror.geo.json");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("abyssofterror", "textures/entity/faceless_runner.png");

    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("abyssofterror", "animations/steve_horror.animation.json");

    @Override
    public ResourceLocation getModelResource(FacelessRunnerEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(FacelessRunnerEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(FacelessRunnerEntity animatable) {
        return ANIMATIONS;
    }

    @Override
    public void setCustomAnimations(FacelessRunnerEntity animatable,
                                    long instanceId,
                                    AnimationState<FacelessRunnerEntity> animationState) {

        // Called first so that the head angles below are written after whatever the base pass
        // sets.
        super.setCustomAnimations(animatable, instanceId, animationState);

        CoreGeoBone head = this.getAnimationProcessor().getBone("head");

        if (head != null) {

            // Model data carries the entity's net head yaw (head relative to body) and head pitch
            // for this frame, both in degrees.
            EntityModelData entityData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);

            head.setRotY(entityData.netHeadYaw() * ((float)Math.PI / 180F));
            // Pitch is converted the same way, so looking 45° down gives about 0.785 radians
            // around X.
            head.setRotX(entityData.headPitch() * ((float)Math.PI / 180F));
        }
    }
}
