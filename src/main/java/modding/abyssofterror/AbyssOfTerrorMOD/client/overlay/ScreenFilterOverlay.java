/*
 * Keeps one client-side screen filter at a time and runs it from game ticks and HUD rendering.
 * trigger sets the mode, duration and intensity, then loads a vanilla post-processing shader if
 * the mode maps to one. onClientTick counts the duration down at the end of each client tick and
 * clears everything when it runs out or the world is left. onRenderOverlay draws extra translucent
 * fills for the red, pixel and spider modes. All state is static, so a new trigger replaces the
 * running filter.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.overlay;

import modding.abyssofterror.AbyssOfTerrorMOD.network.ScreenFilterPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", value = Dist.CLIENT)
public final class ScreenFilterOverlay {
    /**
     * Current filter. CLEAR means idle, and both event handlers return early on it.
     */
    private static int mode = ScreenFilterPacket.CLEAR;
    /**
     * Remaining client ticks. Reaching zero or below ends the filter, and rendering also stops
     * once it is not positive.
     */
    private static int ticksLeft = 0;
    private static float intensity = 0.0F;
    /**
     * Post effect this class last loaded successfully. It is null when the mode has no shader or
     * loading failed, and the tick handler then calls loadShaderForMode again.
     */
    private static ResourceLocation loadedShader = null;

    private ScreenFilterOverlay() {}

    public static void trigger(int filterMode, int durationTicks, float filterIntensity) {
        // The previous post effect is shut down first, so switching filters never keeps the old
        // shader. Durations are floored at 0 and intensity is clamped to 0..1, so durationTicks -5
        // clears at once and intensity 3.0 behaves as 1.0.
        clearShader();
        mode = filterMode;
        ticksLeft = Math.max(0, durationTicks);
        intensity = Mth.clamp(filterIntensity, 0.0F, 1.0F);
        // A CLEAR mode or a zero duration resets every field instead of leaving a half-set filter.
        if (mode == ScreenFilterPacket.CLEAR || ticksLeft <= 0) {
            clear();
            return;
        }
        loadShaderForMode();
    }

    public static void clear() {
        mode = ScreenFilterPacket.CLEAR;
        ticksLeft = 0;
        intensity = 0.0F;
        clearShader();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so the filter loses exactly one tick per client tick. A
        // duration of 20 ends after 20 ticks.
        if (event.phase != TickEvent.Phase.END || mode == ScreenFilterPacket.CLEAR) return;
        Minecraft mc = Minecraft.getInstance();
        // Without a world or player, as after leaving a game, the filter is dropped instead of
        // ticking on.
        if (mc.level == null || mc.player == null) {
            clear();
            return;
        }
        // Loading is retried here, so a shader that failed in trigger, or a mode without one, gets
        // another attempt each tick.
        if (loadedShader == null) loadShaderForMode();
        ticksLeft--;
        if (ticksLeft <= 0) clear();
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) return; // once a frame, at the last HUD overlay
        if (mode == ScreenFilterPacket.CLEAR || ticksLeft <= 0) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null && mode != ScreenFilterPacket.RED && mode != ScreenFilterPacket.SPIDER) {
            // En menús solo se dibujan los modos 1 y 25
            return;
        }

        GuiGraphics gfx = event.getGuiGraphics();
        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();

        // pulse always lies in 0..1. An argument of 0 gives 0.5.
        float pulse = 0.5F + 0.5F * Mth.sin((mc.gui.getGuiTicks() + ticksLeft) * 0.18F);

        // Capa roja pulsante
        if (mode == ScreenFilterPacket.RED) {
            // Alpha is out of 255, so the red wash stays faint. At intensity 1 it goes from 3
            // (pulse 0) to 7 (pulse 1, 7.5 truncated), and at intensity 0.5 from 1 to 3.
            int alpha = Mth.clamp((int) ((3 + pulse * 4.5F) * intensity), 0, 11);
            // Alpha goes in the top byte and pure red in the low 24 bits.
            gfx.fill(0, 0, width, height, (alpha << 24) | 0xFF0000);
        }

        // Rejilla negra translúcida
        if (mode == ScreenFilterPacket.PIXEL) {
            // At intensity 1 the grid lines have alpha 18, and at 0.5 alpha 9.
            int alpha = Mth.clamp((int) (18.0F * intensity), 0, 35);
            int color = (alpha << 24); // negro translúcido

            // One-pixel lines every 8 GUI-scaled pixels in both directions, drawn over the bits
            // post shader that this mode also loads.
            int step = 8;
            for (int y = 0; y < height; y += step)
                gfx.fill(0, y, width, y + 1, color);

            for (int x = 0; x < width; x += step)
                gfx.fill(x, 0, x + 1, height, color);
        }

        // Oscurecimiento leve
        if (mode == ScreenFilterPacket.SPIDER) {
            // fondo semitransparente
            int darkAlpha = Mth.clamp((int) (10 * intensity), 0, 10);

            // Only alpha is set, so the fill is black. At intensity 1 darkAlpha is 10 of 255, and
            // at 0.5 it is 5.
            int col = (darkAlpha << 24);

            // oscuridad a pantalla completa
            gfx.fill(0, 0, width, height , col);
        }
    }

    /**
     * Loads the post effect for the current mode into the game renderer and records it in
     * loadedShader only on success. A mode without a shader returns without touching loadedShader.
     */
    private static void loadShaderForMode() {
        ResourceLocation shader = shaderForMode(mode);
        if (shader == null) return; // mode 1 solo overlay
        Minecraft mc = Minecraft.getInstance();
        try {
            mc.gameRenderer.loadEffect(shader);
            loadedShader = shader;
        } catch (Exception ignored) {
            // A failed load is swallowed and leaves loadedShader null, so onClientTick retries
            // each tick while the filter runs.
            loadedShader = null;
        }
    }

    /**
     * Shuts down the game renderer's post effect unconditionally, even when this class had none
     * loaded, and ignores any exception. loadedShader is reset either way.
     */
    private static void clearShader() {
        Minecraft mc = Minecraft.getInstance();
        try {
            mc.gameRenderer.shutdownEffect();
        } catch (Exception ignored) {}
        loadedShader = null;
    }

    /**
     * Maps a mode to a vanilla post-effect definition under the minecraft namespace. PIXEL and
     * SPIDER get both a shader here and a fill in onRenderOverlay, while RED returns null and
     * relies on its fill alone.
     */
    private static ResourceLocation shaderForMode(int filterMode) {
        return switch (filterMode) {
            case ScreenFilterPacket.WAVY -> new ResourceLocation("minecraft", "shaders/post/wobble.json");
            case ScreenFilterPacket.PIXEL -> new ResourceLocation("minecraft", "shaders/post/bits.json");
            case ScreenFilterPacket.BUMPY -> new ResourceLocation("minecraft", "shaders/post/bumpy.json");
            case ScreenFilterPacket.VHS -> new ResourceLocation("minecraft", "shaders/post/ntsc.json");
            case ScreenFilterPacket.NOTCH -> new ResourceLocation("minecraft", "shaders/post/notch.json");
            case ScreenFilterPacket.FXAA -> new ResourceLocation("minecraft", "shaders/post/fxaa.json");
            case ScreenFilterPacket.ART -> new ResourceLocation("minecraft", "shaders/post/art.json");
            case ScreenFilterPacket.BLOBS2 -> new ResourceLocation("minecraft", "shaders/post/blobs2.json");
            case ScreenFilterPacket.PENCIL -> new ResourceLocation("minecraft", "shaders/post/pencil.json");
            case ScreenFilterPacket.COLOR_CONVOLVE -> new ResourceLocation("minecraft", "shaders/post/color_convolve.json");
            case ScreenFilterPacket.DECONVERGE -> new ResourceLocation("minecraft", "shaders/post/deconverge.json");
            case ScreenFilterPacket.FLIP -> new ResourceLocation("minecraft", "shaders/post/flip.json");
            case ScreenFilterPacket.INVERT -> new ResourceLocation("minecraft", "shaders/post/invert.json");
            case ScreenFilterPacket.OUTLINE -> new ResourceLocation("minecraft", "shaders/post/outline.json");
            case ScreenFilterPacket.PHOSPHOR -> new ResourceLocation("minecraft", "shaders/post/phosphor.json");
            case ScreenFilterPacket.SCAN_PINCUSHION -> new ResourceLocation("minecraft", "shaders/post/scan_pincushion.json");
            case ScreenFilterPacket.SOBEL -> new ResourceLocation("minecraft", "shaders/post/sobel.json");
            case ScreenFilterPacket.DESATURATE -> new ResourceLocation("minecraft", "shaders/post/desaturate.json");
            case ScreenFilterPacket.GREEN -> new ResourceLocation("minecraft", "shaders/post/green.json");
            case ScreenFilterPacket.BLUR -> new ResourceLocation("minecraft", "shaders/post/blur.json");
            case ScreenFilterPacket.BLOBS -> new ResourceLocation("minecraft", "shaders/post/blobs.json");
            case ScreenFilterPacket.ANTIALIAS -> new ResourceLocation("minecraft", "shaders/post/antialias.json");
            case ScreenFilterPacket.CREEPER -> new ResourceLocation("minecraft", "shaders/post/creeper.json");
            case ScreenFilterPacket.SPIDER -> new ResourceLocation("minecraft", "shaders/post/spider.json");
            default -> null; // modo 1 y cualquier modo no mapeado
        };
    }
}
