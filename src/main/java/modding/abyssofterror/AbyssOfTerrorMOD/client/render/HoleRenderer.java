/*
 * Renders HoleEntity with the humanoid model from ModelLayers.f_171162_ and a single texture, with
 * no added layers. Only the entity type and texture path set it apart from HoleJarRenderer.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.HoleEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class HoleRenderer extends HumanoidMobRenderer<HoleEntity, HumanoidModel<HoleEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/hole.png");

    public HoleRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.0F);
    }

    @Override
    public ResourceLocation m_5478_(HoleEntity entity) {
        // Returned for every HoleEntity, whatever its state.
        return TEXTURE;
    }

}
