/*
 * Draws a timed storm of randomly placed, fading image flashes over the HUD, plus a separate red
 * tint, scanline and strobe effect with its own deadline. trigger starts, adds to or cancels the
 * effect by changing static tick deadlines and the FLASHES list. onRenderOverlay reads that same
 * state each frame: it ends the active window once gameTime reaches activeUntilTick, spawns more
 * bursts while active, draws the red effect while gameTime is below redUntilTick, then draws
 * flashes and prunes the expired ones. spawnBurst is the only code that adds flashes.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.overlay;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", value = Dist.CLIENT)
public final class BrokenHoleOverlay {

    /**
     * Each flash picks one of these at random; the last entry equals YOUREAL, and spawnBurst uses
     * that equality to shrink it.
     */
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[]{
            new ResourceLocation("abyssofterror", "textures/entity/gui/brokenhole/alone.png"),
            new ResourceLocation("abyssofterror", "textures/entity/gui/brokenhole/trapped.png"),
            new ResourceLocation("abyssofterror", "textures/entity/gui/brokenhole/youreal.png")
    };
    private static final ResourceLocation YOUREAL = new ResourceLocation("abyssofterror", "textures/entity/gui/brokenhole/youreal.png");

    private static final Random RANDOM = new Random();
    /**
     * Ordered oldest first, because spawnBurst appends at the end and trims from index 0.
     */
    private static final List<Flash> FLASHES = new ArrayList<>();
    /**
     * Tick of the most recent burst, compared in onRenderOverlay to pace new bursts.
     */
    private static long lastBurstTick;
    private static boolean active;
    private static long activeUntilTick;
    private static long redUntilTick; // End tick of the red effect window (~22s)

    private BrokenHoleOverlay() {}

    /**
     * Mode 0 starts or extends the effect, and Math.max means a shorter later call never cuts a
     * longer window short: with activeUntilTick 500, now 400 and durationTicks 50, it stays 500.
     * Mode 1 only adds flashes and leaves active unchanged. Any other mode cancels everything.
     * Nothing happens while mc.f_91073_ is null.
     */
    public static void trigger(int mode, int durationTicks) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        long now = mc.f_91073_.m_46467_();
        if (mode == 0) { // start
            active = true;
            activeUntilTick = Math.max(activeUntilTick, now + durationTicks);
            // The red window is a fixed 444 ticks whatever durationTicks is, so it can outlast or
            // end before the active window.
            redUntilTick = Math.max(redUntilTick, now + 444); // ~22s at 20tps
            // Opening burst of 12 to 21 flashes.
            spawnBurst(now, 12 + RANDOM.nextInt(10));
        } else if (mode == 1) { // single extra burst
            spawnBurst(now, 6 + RANDOM.nextInt(8));
        } else { // cancel
            active = false;
            activeUntilTick = 0;
            redUntilTick = 0;
            FLASHES.clear();
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) return; // once a frame, at the last HUD overlay
        Minecraft mc = Minecraft.m_91087_();
        // With no f_91073_, state is reset so nothing is left to draw. activeUntilTick is kept,
        // but it only matters once active is set again.
        if (mc.f_91073_ == null) {
            active = false;
            redUntilTick = 0;
            FLASHES.clear();
            return;
        }
        long gameTime = mc.f_91073_.m_46467_();
        if (active && gameTime >= activeUntilTick) {
            active = false;
        }
        // nextInt(2) yields 0 or 1, so a burst spawns once 1 or 2 ticks have passed since the last
        // one. Extra frames within the same tick add nothing.
        if (active && (gameTime - lastBurstTick) > RANDOM.nextInt(2)) {
            spawnBurst(gameTime, 5 + RANDOM.nextInt(8));
        }
        boolean redActive = gameTime < redUntilTick;
        // Flashes outlive active and are still drawn until each expires, so the list is checked as
        // well.
        if (!active && !redActive && FLASHES.isEmpty()) return;

        GuiGraphics gfx = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        RenderSystem.enableBlend();

        if (redActive) {
            renderRedEffect(gfx, width, height, gameTime);
        }

        Iterator<Flash> it = FLASHES.iterator();
        while (it.hasNext()) {
            Flash f = it.next();
            // Expired flashes are removed only here, when a frame is drawn.
            int age = (int) (gameTime - f.startTick);
            if (age >= f.durationTicks) {
                it.remove();
                continue;
            }
            // The fade is linear from f.alpha to zero, e.g. durationTicks 10 and age 4 give t 0.4
            // and alpha 0.6 * f.alpha.
            float t = (float) age / Math.max(1, f.durationTicks);
            float fade = 1.0f - t;
            RenderSystem.setShaderColor(1f, 1f, 1f, fade * f.alpha);

            int x = (int) (f.x * width);
            int y = (int) (f.y * height);
            // w and h are the same fraction, applied to width and height separately, so a flash
            // takes the screen's aspect ratio. The 8-pixel floor keeps tiny flashes visible.
            int w = Math.max(8, (int) (f.w * width));
            int h = Math.max(8, (int) (f.h * height));
            gfx.m_280398_(f.texture, x, y, 0, 0, 0, w, h, w, h);
        }

        // The colour is reset so overlays drawn later are not left translucent.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    /**
     * pulse runs 0 to 32, giving a tint alpha byte of 48 to 64; pulse 20 gives 58. The scanline
     * step alternates between 3 and 4 pixels as the tick's parity changes. Strobes are
     * re-randomised every frame, not every tick.
     */
    private static void renderRedEffect(GuiGraphics gfx, int width, int height, long gameTime) {
        // Pulsing red tint
        int pulse = (int) (32 * Math.abs(Math.sin(gameTime * 0.7)));
        gfx.m_280509_(0, 0, width, height, (pulse / 2 + 48) << 24 | 0xFF0000);
        // Darken slightly
        gfx.m_280509_(0, 0, width, height, 0x18000000);
        // Horizontal red scanlines flicker
        int lineStep = 3 + (int) (gameTime % 2);
        for (int y = 0; y < height; y += lineStep) {
            gfx.m_280509_(0, y, width, y + 1, 0x2AFF0000);
        }
        // Random red strobes
        int strobes = 4 + RANDOM.nextInt(5);
        for (int i = 0; i < strobes; i++) {
            int sx = RANDOM.nextInt(Math.max(1, width));
            int sy = RANDOM.nextInt(Math.max(1, height));
            // The bound is at least 21, so strobes are 20 to 40 pixels wide on narrow screens; at
            // width 400 they are 20 to 99.
            int sw = 20 + RANDOM.nextInt(Math.max(21, width / 5));
            int sh = 2 + RANDOM.nextInt(8);
            gfx.m_280509_(sx, sy, Math.min(width, sx + sw), Math.min(height, sy + sh), 0x3BFF1A1A);
        }
    }

    /**
     * Flashes are laid out on a near-square grid. For count 14, cols = ceil(sqrt(14)) = 4 and rows
     * = ceil(14 / 4) = 4, giving 16 cells. seed rotates the starting cell, so the two unused cells
     * differ between bursts. After adding, the list is trimmed from the oldest end to 65 entries.
     */
    private static void spawnBurst(long gameTime, int count) {
        lastBurstTick = gameTime;
        int cols = Math.max(1, (int) Math.ceil(Math.sqrt(count)));
        int rows = Math.max(1, (int) Math.ceil((double) count / cols));
        int seed = RANDOM.nextInt(Math.max(1, cols * rows));
        for (int i = 0; i < count; i++) {
            ResourceLocation tex = TEXTURES[RANDOM.nextInt(TEXTURES.length)];
            // Random size 10%..58% of screen
            float size = 0.10f + RANDOM.nextFloat() * 0.48f;
            // Make youreal 3 times smaller
            if (tex.equals(YOUREAL)) {
                size /= 3.0f;
            }
            // Scatter across grid cells with jitter
            int c = (i + seed) % (cols * rows);
            int cx = c % cols;
            int cy = c / cols;
            float cellW = 1.0f / cols;
            float cellH = 1.0f / rows;
            // Jitter stays inside the cell minus half the flash size. The 0.01 floor keeps a small
            // spread when a flash is wider than two cells.
            float px = cx * cellW + RANDOM.nextFloat() * Math.max(0.01f, (cellW - size * 0.5f));
            float py = cy * cellH + RANDOM.nextFloat() * Math.max(0.01f, (cellH - size * 0.5f));
            // The clamp keeps the whole flash on screen; with size 0.5, a px of 0.7 becomes 0.5.
            px = Mth.m_14036_(px, 0, Math.max(0, 1.0f - size));
            py = Mth.m_14036_(py, 0, Math.max(0, 1.0f - size));
            int duration = 2 + RANDOM.nextInt(12); // 0.1..0.65s
            FLASHES.add(new Flash(tex, px, py, size, size, 0.6f + RANDOM.nextFloat() * 0.4f, duration, gameTime));
        }
        while (FLASHES.size() > 65) FLASHES.remove(0);
    }

    /**
     * x, y, w and h are fractions of the screen size. alpha is the starting opacity, and the two
     * tick fields set when the flash expires.
     */
    private record Flash(ResourceLocation texture, float x, float y, float w, float h,
                         float alpha, int durationTicks, long startTick) {}
}
