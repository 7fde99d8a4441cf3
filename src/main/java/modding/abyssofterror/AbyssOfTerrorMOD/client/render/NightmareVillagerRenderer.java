/*
 * Renders a mob on the villager model with the plain villager skin, a black face quad drawn over
 * the head, and floating eye quads fixed at world points in front of the local player. The
 * constructor hides three head parts and adds two layers. The face layer jitters its quad each
 * frame from the entity's tick count. The eye layer keeps per-entity eye lists and countdown
 * timers in static maps keyed by entity id, shared by every renderer. Each eye-layer call prunes
 * gone entities, may spawn or fade one eye when the timer runs out, and steps every eye's alpha.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.NightmareVillagerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class NightmareVillagerRenderer extends MobRenderer<NightmareVillagerEntity, VillagerModel<NightmareVillagerEntity>> {

    private static final ResourceLocation VILLAGER_TEXTURE = new ResourceLocation("minecraft", "textures/entity/villager/villager.png");
    private static final ResourceLocation FACE_TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/blackface.png");
    private static final ResourceLocation EYE_TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/herobrine_eyes.png");

    public NightmareVillagerRenderer(EntityRendererProvider.Context context) {
        super(context, new VillagerModel<>(context.m_174023_(ModelLayers.f_171210_)), 0.6F);
        // ocultar nariz, gorro y ala
        try {
            // If a lookup throws, the empty catch skips the remaining lines, so parts after the
            // failing one stay visible.
            this.m_7200_().m_5585_().m_171324_("nose").f_104207_ = false;
            this.m_7200_().m_5585_().m_171324_("hat").f_104207_ = false;
            this.m_7200_().m_5585_().m_171324_("hat_rim").f_104207_ = false;
        } catch (Exception e) {}
        
        // Layer para la cara negra
        this.m_115326_(new FaceOverlayLayer(this));
        // Layer para los ojos que aparecen a la vista
        this.m_115326_(new EyesLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(NightmareVillagerEntity entity) {
        return VILLAGER_TEXTURE;
    }

    // capa que pone una cara negra SOBRE la existente
    private static class FaceOverlayLayer extends RenderLayer<NightmareVillagerEntity, VillagerModel<NightmareVillagerEntity>> {
        public FaceOverlayLayer(NightmareVillagerRenderer parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, NightmareVillagerEntity entity,
                           float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            
            // movimiento sutil de la cara
            float time = entity.f_19797_ + partialTicks;
            // The two waves use different multiples of the time, so the motion does not look
            // periodic. Each sum lies in [-2, 2], so each shift stays within ±0.02 units.
            float speed = 28.0F;
            float shiftX = (float) ((Math.sin(time * speed) + Math.cos(time * speed * 0.7F)) * 0.01F);
            float shiftY = (float) ((Math.cos(time * speed * 1.1F) - Math.sin(time * speed * 0.9F)) * 0.01F);
            
            // This push is matched by the pop at the end, so the head transform and offsets do not
            // carry into later layers.
            poseStack.m_85836_();
            // alinear con la cabeza del villager
            this.m_117386_().m_5585_().m_104299_(poseStack);
            float faceY = -0.08F;
            poseStack.m_252880_(shiftX, faceY + shiftY, -0.28F);
            
            Matrix4f matrix = poseStack.m_85850_().m_252922_();
            VertexConsumer vc = bufferSource.m_6299_(RenderType.m_110473_(FACE_TEXTURE));
            // This is a half-size, so the quad is 0.76 units square and centred on the shifted
            // point. UVs from 0 to 1 map the whole texture once.
            float size = 0.38F;
            float z = 0.0F;
            
            // 4 vértices del plano de la cara
            vc.m_252986_(matrix, -size, -size, z).m_6122_(255, 255, 255, 255).m_7421_(0.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
            vc.m_252986_(matrix,  size, -size, z).m_6122_(255, 255, 255, 255).m_7421_(1.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
            vc.m_252986_(matrix,  size,  size, z).m_6122_(255, 255, 255, 255).m_7421_(1.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
            vc.m_252986_(matrix, -size,  size, z).m_6122_(255, 255, 255, 255).m_7421_(0.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
            
            poseStack.m_85849_();
        }
    }

    // capa que renderiza los ojos que aparecen como planos 2D flotando en el aire, con cantidad según la distancia
    private static class EyesLayer extends RenderLayer<NightmareVillagerEntity, VillagerModel<NightmareVillagerEntity>> {
        
        /**
         * The position is fixed at spawn, and alpha stays clamped to [0, 1]. Once set, fading is
         * never cleared, so a fading eye can only shrink to 0 and be removed.
         */
        private static class EyeInstance {
            Vec3 pos;
            float alpha;
            boolean fading;
            
            EyeInstance(Vec3 pos) {
                this.pos = pos;
                this.alpha = 0.0f;
                this.fading = false;
            }
        }

        /**
         * The maps are static, so every renderer instance shares them. An entry is dropped only
         * when its id no longer resolves in the client level.
         */
        private static final Map<Integer, List<EyeInstance>> EYES = new HashMap<>();
        private static final Map<Integer, Integer> EYE_TIMERS = new HashMap<>();
        
        public EyesLayer(NightmareVillagerRenderer parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, NightmareVillagerEntity entity,
                           float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            
            Minecraft mc = Minecraft.m_91087_();
            LocalPlayer player = mc.f_91074_;
            // Without a local player nothing updates, so timers and alphas pause too.
            if (player == null) return;
            // forget the eyes of villagers that are gone
            EYES.keySet().removeIf(id -> mc.f_91073_.m_6815_(id) == null);
            // Timers are kept only for ids that still have an eye list, so their keys stay a
            // subset of the eye map's keys.
            EYE_TIMERS.keySet().retainAll(EYES.keySet());

            List<EyeInstance> entityEyes = EYES.computeIfAbsent(entity.m_19879_(), k -> new ArrayList<>());
            
            // CANTIDAD: basada en qué tan cerca está del jugador
            double distToPlayer = entity.m_20270_(player);
            // The second test overrides the first. Beyond 25 the range is 1–3, from above 5 to 25
            // it is 5–10, and at 5 or less it is 10–20.
            int minEyes = 1, maxEyes = 3;
            if (distToPlayer <= 25) { minEyes = 5; maxEyes = 10; }
            if (distToPlayer <= 5)  { minEyes = 10; maxEyes = 20; }
            
            RandomSource rand = entity.m_9236_().m_213780_();
            // The bound is exclusive, hence the +1. At 3 blocks this gives 10 + [0, 10], so 10 to
            // 20. The target is re-rolled on every call, so the cap changes from frame to frame.
            int targetCount = minEyes + rand.m_188503_(maxEyes - minEyes + 1);
            boolean chasing = entity.isChasingClient();

            // The first eye appears at once when a chase starts. Storing 2 here becomes 1 after
            // the decrement below, so the next call acts again.
            if (chasing && entityEyes.isEmpty()) {
                spawnEye(entityEyes, player, rand);
                EYE_TIMERS.put(entity.m_19879_(), 2);
            }

            // Timers count render calls, not game ticks, so the pace follows the frame rate.
            int timer = EYE_TIMERS.getOrDefault(entity.m_19879_(), 0);
            timer--;

            // Each expiry makes exactly one change. While chasing and below target, it spawns an
            // eye. Otherwise, including when not chasing, it marks the first non-fading eye to
            // fade. The reset picks 3 to 8 calls.
            if (timer <= 0) {
                if (chasing && entityEyes.size() < targetCount) {
                    spawnEye(entityEyes, player, rand);
                } else if (!entityEyes.isEmpty()) {
                    for (EyeInstance eye : entityEyes) {
                        if (!eye.fading) { eye.fading = true; break; }
                    }
                }
                timer = 3 + rand.m_188503_(6);
            }
            EYE_TIMERS.put(entity.m_19879_(), timer);

            // Alpha changes by 0.08 per call, so a full fade in or out takes 13 calls. Only eyes
            // that are fading and fully transparent are removed.
            entityEyes.removeIf(eye -> {
                if (eye.fading) eye.alpha -= 0.08f;
                else eye.alpha += 0.08f;
                if (eye.alpha < 0) eye.alpha = 0f;
                if (eye.alpha > 1.0f) eye.alpha = 1.0f;
                return eye.fading && eye.alpha <= 0.0f;
            });

            if (entityEyes.isEmpty()) return;

            VertexConsumer vc = bufferSource.m_6299_(RenderType.m_110473_(EYE_TEXTURE));
            
            // Renderizado de cada ojo
            for (EyeInstance eye : entityEyes) {
                if (eye.alpha <= 0) continue;
                
                poseStack.m_85836_();
                // de vuelta del espacio del modelo al de la entidad: los ojos flotan en el mundo
                poseStack.m_252880_(0.0F, 1.501F, 0.0F);
                poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14189_(partialTicks, entity.f_20884_, entity.f_20883_) - 180.0F));
                // offset del ojo relativo a la entidad actual
                double dx = eye.pos.f_82479_ - entity.m_20185_();
                double dy = eye.pos.f_82480_ - entity.m_20186_();
                double dz = eye.pos.f_82481_ - entity.m_20189_();
                
                poseStack.m_85837_(dx, dy, dz);
                
                Matrix4f matrix = poseStack.m_85850_().m_252922_();
                // Maps alpha onto 0–255. For example, 0.5 gives 127.
                int a = (int)(255 * eye.alpha);
                // No camera rotation is applied, so each quad keeps a fixed world orientation and
                // is 1.2 units square.
                float size = 0.6F;
                
                vc.m_252986_(matrix, -size, -size, 0.0F).m_6122_(255, 255, 255, a).m_7421_(0.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
                vc.m_252986_(matrix,  size, -size, 0.0F).m_6122_(255, 255, 255, a).m_7421_(1.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
                vc.m_252986_(matrix,  size,  size, 0.0F).m_6122_(255, 255, 255, a).m_7421_(1.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
                vc.m_252986_(matrix, -size,  size, 0.0F).m_6122_(255, 255, 255, a).m_7421_(0.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
                
                poseStack.m_85849_();
            }
        }

        /**
         * Aims at a point 5 to 10 units along the player's look direction, up to ±4 to the side
         * and ±2.5 vertically. A candidate closer than 1.2 to an existing eye is rejected. If all
         * 10 attempts are rejected, no eye is added this time.
         */
        private void spawnEye(List<EyeInstance> entityEyes, Player player, RandomSource rand) {
            Vec3 eye = player.m_146892_();
            Vec3 look = player.m_20154_().m_82541_();
            Vec3 side = new Vec3(-look.f_82481_, 0, look.f_82479_);
            // The side vector is the look vector turned 90° in the horizontal plane. When looking
            // straight up or down its length is near zero, so the x axis is used instead.
            if (side.m_82556_() < 0.001) side = new Vec3(1, 0, 0); else side = side.m_82541_();
            
            for (int attempt = 0; attempt < 10; attempt++) {
                double dist = 5.0 + rand.m_188500_() * 5.0;
                double sideOffset = -4.0 + rand.m_188500_() * 8.0;
                double heightOffset = -2.5 + rand.m_188500_() * 5.0;
                
                Vec3 newPos = eye.m_82549_(look.m_82490_(dist)).m_82549_(side.m_82490_(sideOffset)).m_82520_(0, heightOffset, 0);
                
                boolean collision = false;
                for (EyeInstance other : entityEyes) {
                    if (other.pos.m_82554_(newPos) < 1.2) { collision = true; break; }
                }
                
                if (!collision) {
                    entityEyes.add(new EyeInstance(newPos));
                    break;
                }
            }
        }
    }
}
