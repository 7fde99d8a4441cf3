/*
 * Draws a humanoid copy of a player, using the skin of the owner stored on the entity, then draws
 * the same model a second time with a fixed holes texture. The texture method looks the owner up
 * in the client world and falls back to a built profile or a default skin. The model override
 * starts from the base pose and bends it into a fixed crooked stance. Once the entity's chaos
 * value is above zero, it adds time-driven wobble and endless spinning of four parts.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.PlayerMirrorEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public class PlayerMirrorRenderer extends HumanoidMobRenderer<PlayerMirrorEntity, PlayerMirrorRenderer.MirrorModel> {
    /**
     * Used only when the entity has no owner id.
     */
    private static final ResourceLocation FALLBACK_TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/steve.png");
    private static final ResourceLocation HOLES_TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/player_mirror_holes.png");

    public PlayerMirrorRenderer(EntityRendererProvider.Context context) {
        super(context, new MirrorModel(context), 0.45F);
        // The layer gets this renderer as its parent and takes from it the model that it draws a
        // second time.
        this.m_115326_(new HolesLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(PlayerMirrorEntity entity) {
        // Skin choice runs in this order: no owner id gives the fallback. Otherwise the owner's
        // own profile is used if he is in the client world, or else a profile built from the id
        // and name. If the skin lookup then yields null, the default skin picked by the id is
        // used.
        UUID ownerId = entity.getOwnerId();
        if (ownerId == null) {
            return FALLBACK_TEXTURE;
        }

        String ownerName = entity.getOwnerName();
        // The owner's own profile carries his skin; one made from the id and name alone has none
        Player owner = Minecraft.m_91087_().f_91073_.m_46003_(ownerId);
        GameProfile profile = owner != null ? owner.m_36316_()
                : new GameProfile(ownerId, ownerName == null || ownerName.isBlank() ? "Player" : ownerName);
        ResourceLocation playerSkin = Minecraft.m_91087_().m_91109_().m_240306_(profile);
        return playerSkin != null ? playerSkin : DefaultPlayerSkin.m_118627_(ownerId);
    }

    public static class MirrorModel extends HumanoidModel<PlayerMirrorEntity> {
        public MirrorModel(EntityRendererProvider.Context context) {
            super(context.m_174023_(ModelLayers.f_171162_));
        }

        @Override
        public void m_6973_(PlayerMirrorEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            // Calling super first gives the base pose; the += lines below add to it, while the
            // plain assignments throw it away.
            super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

            float chaos = entity.getChaosAmount(Minecraft.m_91087_().m_91296_());

            // These six offsets are assigned, not added, so they are rewritten on each call and
            // never build up from frame to frame.
            this.f_102808_.f_104200_ = 0.45F;
            this.f_102810_.f_104200_ = -0.35F;
            this.f_102811_.f_104200_ = -5.25F;
            this.f_102812_.f_104200_ = 4.45F;
            this.f_102813_.f_104200_ = -1.45F;
            this.f_102814_.f_104200_ = 1.85F;

            // The walk poses no head or body roll, so these two are set, not added to
            this.f_102808_.f_104205_ = 0.18F;
            this.f_102810_.f_104205_ = -0.16F;
            this.f_102811_.f_104205_ += 0.42F;
            this.f_102812_.f_104205_ += -0.28F;
            this.f_102813_.f_104205_ += -0.18F;
            this.f_102814_.f_104205_ += 0.12F;

            // With chaos at zero or below, the model keeps only the crooked stance set above.
            if (chaos <= 0.0F) {
                return;
            }

            // hard is chaos times 1.35, held between 0 and 1, so it reaches 1 once chaos is about
            // 0.74; for example, chaos 0.5 gives 0.675. Every wobble on the first two parts below
            // is scaled by it.
            float hard = Mth.m_14036_(chaos * 1.35F, 0.0F, 1.0F);
            // spin grows with age and has no cap; for example, ageInTicks 10 gives 380.
            float spin = ageInTicks * 38.0F;

            this.f_102808_.f_104200_ += Mth.m_14031_(ageInTicks * 11.0F) * 1.2F * hard;
            this.f_102808_.f_104201_ += Mth.m_14089_(ageInTicks * 13.0F) * 0.8F * hard;
            this.f_102808_.f_104203_ += spin * 0.37F * hard;
            this.f_102808_.f_104204_ += spin * 0.51F * hard;
            this.f_102808_.f_104205_ += spin * 0.43F * hard;

            this.f_102810_.f_104203_ += Mth.m_14031_(ageInTicks * 18.0F) * 0.9F * hard;
            this.f_102810_.f_104204_ += Mth.m_14089_(ageInTicks * 14.0F) * 0.7F * hard;
            this.f_102810_.f_104205_ += 0.9F * hard + Mth.m_14031_(ageInTicks * 22.0F) * 0.65F * hard;

            // These four parts are assigned from spin alone and are not scaled by hard, so any
            // positive chaos spins them at the full rate. For example, at ageInTicks 10 this value
            // is 380 × 1.35 = 513. The differing factors and signs keep the four parts out of
            // step.
            this.f_102811_.f_104203_ = spin * 1.35F;
            this.f_102811_.f_104204_ = spin * 1.12F;
            this.f_102811_.f_104205_ = spin * 1.48F;

            this.f_102812_.f_104203_ = -spin * 1.42F;
            this.f_102812_.f_104204_ = spin * 1.25F;
            this.f_102812_.f_104205_ = -spin * 1.56F;

            this.f_102813_.f_104203_ = spin * 1.16F;
            this.f_102813_.f_104204_ = -spin * 0.98F;
            this.f_102813_.f_104205_ = spin * 1.31F;

            this.f_102814_.f_104203_ = -spin * 1.22F;
            this.f_102814_.f_104204_ = spin * 1.05F;
            this.f_102814_.f_104205_ = -spin * 1.37F;
        }
    }

    private static class HolesLayer extends RenderLayer<PlayerMirrorEntity, MirrorModel> {
        public HolesLayer(RenderLayerParent<PlayerMirrorEntity, MirrorModel> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, PlayerMirrorEntity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            // The holes pass uses the entity's packed light and passes 1.0 for colour and alpha,
            // so the texture is drawn unchanged over the skin.
            VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110473_(HOLES_TEXTURE));
            this.m_117386_().m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
