/*
 * Renders a humanoid mob with one fixed texture. Its model overwrites the standard humanoid pose
 * with a galloping limb pattern, but only while the entity reports it is running.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.NoiceEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class NoiceRenderer extends HumanoidMobRenderer<NoiceEntity, HumanoidModel<NoiceEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/noice.png");

    public NoiceRenderer(EntityRendererProvider.Context context) {
        super(context, new NoiceModel(context.m_174023_(ModelLayers.f_171162_)), 0.45F);
    }

    @Override
    public ResourceLocation m_5478_(NoiceEntity entity) {
        return TEXTURE;
    }

    private static final class NoiceModel extends HumanoidModel<NoiceEntity> {
        private NoiceModel(ModelPart root) {
            super(root);
        }

        @Override
        public void m_6973_(NoiceEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            // Calling super first keeps the default animation whenever the entity is not running.
            // The running values are then written over it.
            super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            if (!entity.isNoiceRunning()) {
                return;
            }

            // Run scales every adjustment. At a swing amount of 0, the body, arms and legs are set
            // to zero rotation instead of keeping the default pose.
            float run = Mth.m_14036_(limbSwingAmount, 0.0F, 0.85F);
            float gallop = limbSwing * 0.42F;
            float forward = Mth.m_14031_(gallop) * 0.72F * run;
            // The π phase shift makes back equal to minus forward. For example, at run 0.85 and a
            // sine of 1, forward is 0.612 and back is -0.612.
            float back = Mth.m_14031_(gallop + (float) Math.PI) * 0.72F * run;
            float lean = Mth.m_14031_(ageInTicks * 0.22F) * 0.035F * run;

            this.f_102810_.f_104203_ = 0.10F * run;
            this.f_102810_.f_104205_ = Mth.m_14031_(ageInTicks * 0.12F) * 0.025F * run;
            // This is the only head change, and it adds to the head pitch from super instead of
            // replacing it.
            this.f_102808_.f_104203_ += 0.025F * run;

            // Each arm takes the opposite phase of the leg assigned at the same position below,
            // and both arms are pitched back by 0.16·run. Lean sways the two arms' roll in
            // opposite directions.
            this.f_102811_.f_104203_ = back - 0.16F * run;
            this.f_102812_.f_104203_ = forward - 0.16F * run;
            this.f_102811_.f_104205_ = -0.08F * run + lean;
            this.f_102812_.f_104205_ = 0.08F * run - lean;

            this.f_102813_.f_104203_ = forward;
            this.f_102814_.f_104203_ = back;
            this.f_102813_.f_104205_ = 0.035F * run;
            this.f_102814_.f_104205_ = -0.035F * run;
        }
    }
}
