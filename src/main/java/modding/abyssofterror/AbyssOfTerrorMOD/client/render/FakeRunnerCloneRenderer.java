/*
 * Renders a clone with a standard humanoid model and picks its texture from the owner recorded on
 * the entity. It uses the owner's resolved skin when one is found, a default skin derived from the
 * owner id otherwise, and a bundled texture when no owner id is set.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.FakeRunnerCloneEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class FakeRunnerCloneRenderer extends HumanoidMobRenderer<FakeRunnerCloneEntity, HumanoidModel<FakeRunnerCloneEntity>> {
    private static final ResourceLocation FALLBACK_TEXTURE =
            new ResourceLocation("abyssofterror", "textures/entity/steve.png");

    public FakeRunnerCloneRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.45F);
    }

    @Override
    public ResourceLocation m_5478_(FakeRunnerCloneEntity entity) {
        UUID ownerId = entity.getOwnerId();
        if (ownerId != null) {
            String ownerName = entity.getOwnerName();
            // The owner's own profile carries his skin; one made from the id and name alone has none
            Player owner = Minecraft.m_91087_().f_91073_.m_46003_(ownerId);
            GameProfile profile = owner != null ? owner.m_36316_()
                    : new GameProfile(ownerId, ownerName == null || ownerName.isBlank() ? "Player" : ownerName);
            ResourceLocation skin = Minecraft.m_91087_().m_91109_().m_240306_(profile);
            if (skin != null) {
                return skin;
            }
            // This skin is derived from the id alone, so a given owner id gets the same default
            // skin each time.
            return DefaultPlayerSkin.m_118627_(ownerId);
        }
        return FALLBACK_TEXTURE;
    }
}
