/*
 * Supplies GeckoLib with the fixed geometry, texture and animation files for CorruptSteveEntity,
 * and on each animation pass turns the model's head bone to follow where the entity looks. The
 * three getters ignore the entity passed in, so every instance shares one set of assets.
 * setCustomAnimations runs the base class first and writes the head rotation last.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.model;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.CorruptSteveEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class CorruptSteveModel
        extends GeoModel<CorruptSteveEntity> {

    /**
     * Paths resolve under the abyssofterror namespace; each is built once as a constant and
     * returned for every entity.
     */
    private static final ResourceLocation MODEL =
            new ResourceLocation("abyssofterror", "geo/corruptsteve.geo.json");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("abyssofterror", "textures/entity/corruptsteve.png");

    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("abyssofterror", "animations/corruptsteve.animation.json");

    @Override
    public ResourceLocation getModelResource(CorruptSteveEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(CorruptSteveEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(CorruptSteveEntity animatable) {
        return ANIMATIONS;
    }

    @Override
    public void setCustomAnimations(
            CorruptSteveEntity animatable,
            long instanceId,
            AnimationState<CorruptSteveEntity> animationState) {

        super.setCustomAnimations(animatable, instanceId, animationState);

        // If the geometry file has no bone named exactly "head", this yields null and the look
        // tracking is skipped rather than failing.
        CoreGeoBone head = this.getAnimationProcessor().getBone("head");

        if (head != null) {

            EntityModelData entityData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);

            // Entity look angles arrive in degrees while bone rotation takes radians, so a yaw of
            // 90 becomes 90 × π/180 ≈ 1.571.
            head.setRotY(entityData.netHeadYaw() * ((float)Math.PI / 180F));
            head.setRotX(entityData.headPitch() * ((float)Math.PI / 180F));
        }
    }
}
