/*
 * Renders SteveVisitorEntity with the vanilla HumanoidModel baked from ModelLayers.f_171162_, and
 * picks one of three skin textures from the entity's skin stage each time m_5478_ is called.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveVisitorEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class SteveVisitorRenderer extends HumanoidMobRenderer<SteveVisitorEntity, HumanoidModel<SteveVisitorEntity>> {
    private static final ResourceLocation TEXTURE_1 = new ResourceLocation("abyssofterror", "textures/entity/steve.png");
    private static final ResourceLocation TEXTURE_2 = new ResourceLocation("abyssofterror", "textures/entity/2.png");
    private static final ResourceLocation TEXTURE_3 = new ResourceLocation("abyssofterror", "textures/entity/3.png");

    public SteveVisitorRenderer(EntityRendererProvider.Context context) {
        // The third argument, 0.45F, is the same value SteveAbyssRenderer assigns to f_114477_.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.45F);
    }

    @Override
    public ResourceLocation m_5478_(SteveVisitorEntity entity) {
        int stage = entity.getSkinStage();
        // Any stage of 0 or below, negatives included, gives steve.png, exactly 1 gives 2.png, and
        // 2 or higher gives 3.png, so every int maps to some texture.
        if (stage <= 0) return TEXTURE_1;
        if (stage == 1) return TEXTURE_2;
        return TEXTURE_3;
    }
}
