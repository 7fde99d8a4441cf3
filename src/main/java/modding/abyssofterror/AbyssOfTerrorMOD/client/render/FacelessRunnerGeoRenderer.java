/*
 * Renders FacelessRunnerEntity through GeckoLib using FacelessRunnerModel, with a
 * MonsterHeldItemLayer attached to this renderer and f_114477_ set to 0.45.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import modding.abyssofterror.AbyssOfTerrorMOD.client.model.FacelessRunnerModel;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessRunnerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FacelessRunnerGeoRenderer extends GeoEntityRenderer<FacelessRunnerEntity> {
    public FacelessRunnerGeoRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FacelessRunnerModel());
        this.addRenderLayer(new MonsterHeldItemLayer<>(this));
        this.f_114477_ = 0.45f;
    }
}
