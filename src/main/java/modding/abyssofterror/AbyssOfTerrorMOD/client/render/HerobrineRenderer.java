/*
 * Draws HerobrineEntity with the humanoid model baked from the ModelLayers.f_171162_ layer.
 * m_5478_ returns one fixed texture for every entity. An anonymous EyesLayer is added whose render
 * type is built from a separate eyes texture.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.HerobrineEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

public class HerobrineRenderer extends HumanoidMobRenderer<HerobrineEntity, HumanoidModel<HerobrineEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/herobrine.png");
    private static final ResourceLocation EYE_TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/herobrine_eyes.png");

    public HerobrineRenderer(EntityRendererProvider.Context context) {
        // Passes 0.45F, the value HeartmanGeoRenderer assigns to f_114477_, while HoleRenderer and
        // HoleJarRenderer pass 0.0F here.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.45F);
        this.m_115326_(new EyesLayer<HerobrineEntity, HumanoidModel<HerobrineEntity>>(this) {
            @Override
            public RenderType m_5708_() {
                // This override is the only change to the base EyesLayer, so the eyes texture is
                // the one thing this layer contributes.
                return RenderType.m_110488_(EYE_TEXTURE);
            }
        });
    }

    @Override
    public ResourceLocation m_5478_(HerobrineEntity entity) {
        return TEXTURE;
    }
}
