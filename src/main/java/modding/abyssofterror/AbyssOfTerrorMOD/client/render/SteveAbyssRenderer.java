/*
 * Sets up the client renderer for SteveAbyssEntity: a GeoEntityRenderer driven by a new
 * SteveAbyssModel, with a MonsterHeldItemLayer added on top and f_114477_ set in the constructor.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import modding.abyssofterror.AbyssOfTerrorMOD.client.model.SteveAbyssModel;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveAbyssEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SteveAbyssRenderer extends GeoEntityRenderer<SteveAbyssEntity> {
    public SteveAbyssRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SteveAbyssModel());
        this.addRenderLayer(new MonsterHeldItemLayer<>(this));
        // 0.45F is the same number SteveVisitorRenderer passes to its superclass constructor.
        this.f_114477_ = 0.45F;
    }
}
