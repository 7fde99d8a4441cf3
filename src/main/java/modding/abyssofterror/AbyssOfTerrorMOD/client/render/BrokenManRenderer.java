/*
 * Supplies the client-side renderer for BrokenManEntity as a plain humanoid mob built from a
 * shared model layer, with one fixed brokenman texture for every instance.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenManEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BrokenManRenderer extends HumanoidMobRenderer<BrokenManEntity, HumanoidModel<BrokenManEntity>> {

    /**
     * One instance shared by all entities.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("abyssofterror", "textures/entity/brokenman.png");

    public BrokenManRenderer(EntityRendererProvider.Context context) {
        super(context,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)),
                0.45F // rozmiar cienia
        );
    }

    /**
     * Returns TEXTURE for any entity, so no per-entity variation is possible here.
     */
    @Override
    public ResourceLocation m_5478_(BrokenManEntity entity) {
        return TEXTURE;
    }
}
