/*
 * Scatters translucent glass shards across the screen when a moving NightmareVillagerEntity is
 * near the player. The count and opacity of the shards grow as that entity gets closer. Each frame
 * it searches around the player, takes the nearest entity whose speed passes a threshold, turns
 * its distance into a proximity value from 0 to 1, and draws the shards. Shard positions are
 * seeded from the chosen entity's m_19879_ value and the shard index, so they stay put from frame
 * to frame while only opacity varies. No state is kept between frames.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.overlay;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.NightmareVillagerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", value = Dist.CLIENT)
public final class NightmareGlassOverlay {

    private static final ResourceLocation GLASS_TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/gui/glass1.png");

    private NightmareGlassOverlay() {}

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) return; // once a frame, at the last HUD overlay
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        LocalPlayer player = mc.f_91074_;

        // Nearby Nightmare Villagers
        double searchRadius = 64.0;
        List<NightmareVillagerEntity> monsters = mc.f_91073_.m_45976_(NightmareVillagerEntity.class,
                player.m_20191_().m_82400_(searchRadius));
        if (monsters.isEmpty()) return;

        // Prefer ones that are moving (chasing / lunging)
        NightmareVillagerEntity nearest = null;
        double bestDistSq = Double.MAX_VALUE;
        // Entities with speedSq below 0.02 are skipped, so if every one in range is slow, nothing
        // is drawn.
        for (NightmareVillagerEntity e : monsters) {
            double speedSq = e.m_20184_().m_165925_();
            if (speedSq < 0.02) continue; // likely idle
            double distSq = e.m_20280_(player);
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                nearest = e;
            }
        }
        if (nearest == null) return;

        double dist = Math.sqrt(bestDistSq);
        // Intensity scales 0..1 with proximity, maxed at very close
        double proximity = 1.0 - Mth.m_14008_(dist / searchRadius, 0.0, 1.0);
        if (proximity <= 0.0) return;

        GuiGraphics gfx = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();

    int baseCount = 6; // base count at far range
    int maxExtra = 24; // extra shards when close (adds up to base+maxExtra)
    int count = baseCount + (int) (maxExtra * (proximity * proximity));
    // Within 3 blocks the count is fixed at 30, whatever proximity gives.
    if (dist < 3.0) count = baseCount + maxExtra; // full burst within 3 blocks

        // Push pose not needed; simple blits
        gfx.m_280168_();
        RenderSystem.enableBlend();

        // Shards are a sixth of the screen in each dimension, never smaller than 24 pixels.
        int fragmentW = Math.max(24, width / 6);
        int fragmentH = Math.max(24, height / 6);

        long gameTime = mc.f_91073_.m_46467_();
        int baseSeed = nearest.m_19879_();
        for (int i = 0; i < count; i++) {
            // A fresh RandomSource per shard, seeded only from the entity and the index, gives the
            // same positions every frame. Using a shared random here would make the shards jump
            // each frame.
            int seed = baseSeed * 31 + i * 131;
            RandomSource rand = RandomSource.m_216335_(seed);
            // x spans -fragmentW/2 up to width + fragmentW/2 - 1, so shards may hang half off any
            // edge.
            int x = rand.m_188503_(width + fragmentW) - fragmentW / 2;
            int y = rand.m_188503_(height + fragmentH) - fragmentH / 2;
            // Outside 3 blocks, baseAlpha runs from 0.15 at the edge of range to 0.55 at proximity
            // 1.
            float baseAlpha = (float) Mth.m_14008_(0.15 + (proximity * 0.40), 0.15, 0.60);
            if (dist < 3.0) baseAlpha = 0.70f; // brighter fragments at danger proximity
            // The flicker depends on gameTime and the shard index, so shards do not change in
            // step.
            float flicker = 0.8f + 0.2f * Mth.m_14031_((gameTime + i * 5) * 0.25f);
            float alpha = Mth.m_14036_(baseAlpha * flicker, 0.0f, 1.0f);
            RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
            gfx.m_280398_(GLASS_TEXTURE, x, y, 0, 0, 0, fragmentW, fragmentH, fragmentW, fragmentH);
        }

        // The colour is reset so later HUD drawing is not left translucent.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }
}
