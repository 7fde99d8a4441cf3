/*
 * Sets up the client renderer for TreemanEntity: a GeoEntityRenderer driven by a new TreemanModel,
 * with a MonsterHeldItemLayer added on top.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import modding.abyssofterror.AbyssOfTerrorMOD.client.model.TreemanModel;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.TreemanEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TreemanRenderer extends GeoEntityRenderer<TreemanEntity> {
    public TreemanRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TreemanModel());
        this.addRenderLayer(new MonsterHeldItemLayer<>(this));
        // 0.55F here is larger than the 0.45F used by both Steve renderers.
        this.f_114477_ = 0.55F;
    }
}
