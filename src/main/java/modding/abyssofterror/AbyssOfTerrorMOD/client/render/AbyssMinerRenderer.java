/*
 * Supplies the client-side renderer for AbyssMinerEntity by reusing the library's humanoid mob
 * renderer with a HumanoidModel, so every miner is drawn with one fixed texture whatever its
 * state.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.AbyssMinerEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class AbyssMinerRenderer extends HumanoidMobRenderer<AbyssMinerEntity, HumanoidModel<AbyssMinerEntity>> {

    /**
     * Shared by all miners; m_5478_ returns this same instance for any entity passed in.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("abyssofterror", "textures/entity/abyss_miner.png");

    public AbyssMinerRenderer(EntityRendererProvider.Context context) {
        // The model is built from the same ModelLayers entry and 0.45F value that
        // BrokenManRenderer uses, so both mobs share one body shape.
        super(context,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)),
                0.45F
        );
    }

    /**
     * Ignores the entity argument.
     */
    @Override
    public ResourceLocation m_5478_(AbyssMinerEntity entity) {
        return TEXTURE;
    }
}
