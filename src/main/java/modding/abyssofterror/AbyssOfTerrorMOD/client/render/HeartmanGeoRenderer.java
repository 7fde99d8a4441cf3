/*
 * Builds the GeckoLib renderer for HeartmanEntity around a HeartmanModel, sets f_114477_ to 0.45F
 * and attaches a HeartmanEyesLayer.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import modding.abyssofterror.AbyssOfTerrorMOD.client.model.HeartmanModel;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HeartmanEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HeartmanGeoRenderer extends GeoEntityRenderer<HeartmanEntity> {

    public HeartmanGeoRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HeartmanModel());
        this.f_114477_ = 0.45F;
        // The layer is handed this renderer, so it is added only after super() has stored the
        // model.
        this.addRenderLayer(new HeartmanEyesLayer(this));
    }
}
