/*
 * Renders HoleJarEntity as a humanoid model from the ModelLayers.f_171162_ layer with one fixed
 * texture and no added layers. It matches HoleRenderer except for the entity type and texture
 * path.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.HoleJarEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class HoleJarRenderer extends HumanoidMobRenderer<HoleJarEntity, HumanoidModel<HoleJarEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/holejar.png");

    public HoleJarRenderer(EntityRendererProvider.Context context) {
        // Passes 0.0F where HerobrineRenderer passes 0.45F.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.0F);
    }

    @Override
    public ResourceLocation m_5478_(HoleJarEntity entity) {
        // The entity argument is ignored, so every HoleJarEntity shares this texture.
        return TEXTURE;
    }

}
