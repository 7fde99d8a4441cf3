/*
 * Renders CorruptSteveEntity through GeckoLib with CorruptSteveModel, adds a MonsterHeldItemLayer
 * bound to this renderer, and then sets f_114477_ to 0.45.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import modding.abyssofterror.AbyssOfTerrorMOD.client.model.CorruptSteveModel;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.CorruptSteveEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CorruptSteveRenderer extends GeoEntityRenderer<CorruptSteveEntity> {

    public CorruptSteveRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new CorruptSteveModel());
        this.addRenderLayer(new MonsterHeldItemLayer<>(this));
        this.f_114477_ = 0.45f;
    }
}
