/*
 * Plays an image sequence from the mod's textures as a full-screen video over the HUD. play checks
 * and stores the folder, frame count, rate and options, then starts a wall-clock timer. Each
 * render picks the frame index from elapsed milliseconds and letterboxes or stretches it over a
 * black fill. It can also add a red noise layer and start a one-off sound. stop resets every
 * field, cuts the sound and releases the frame texture; it runs on bad input, at the end of a
 * non-looping clip, and when the world or player is gone.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.overlay;

import com.mojang.blaze3d.systems.RenderSystem;

import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", value = Dist.CLIENT)
public final class VideoFrameOverlay {
    private static boolean active = false;
    private static String folder = "";
    private static int frameCount = 0;
    private static int fps = 0;
    /**
     * Declared source size of each frame, also restored by stop(). It sets the aspect ratio and
     * serves as the texture size in blit.
     */
    private static int frameWidth = 854;
    private static int frameHeight = 480;
    private static boolean stretchToScreen = false;
    private static boolean redFlicker = false;
    private static boolean masoSound = false;
    private static boolean masoStarted = false;
    private static SoundInstance activeMasoSound = null;
    private static boolean loop = false;
    /**
     * System time is used instead of game ticks, so playback keeps its fps whatever the tick rate.
     */
    private static long startMillis = 0L;
    private static ResourceLocation shownTexture = null; // the frame on screen: the only one whose texture is kept

    private VideoFrameOverlay() {
    }

    public static void play(String videoFolder, int frames, int framesPerSecond, boolean shouldLoop) {
        play(videoFolder, frames, framesPerSecond, shouldLoop, 854, 480);
    }

    public static void play(String videoFolder, int frames, int framesPerSecond, boolean shouldLoop, int width, int height) {
        play(videoFolder, frames, framesPerSecond, shouldLoop, width, height, false, false, false);
    }

    public static void play(String videoFolder, int frames, int framesPerSecond, boolean shouldLoop, int width, int height,
            boolean stretch, boolean flicker, boolean playMaso) {
        // A missing or blank folder, or a non-positive frame count or rate, stops any current
        // playback instead of starting a new one.
        if (videoFolder == null || videoFolder.isBlank() || frames <= 0 || framesPerSecond <= 0) {
            stop();
            return;
        }

        // A sound still running from an earlier play is stopped before the fields are reset, so
        // repeated calls do not stack sounds.
        if (activeMasoSound != null) {
            Minecraft.getInstance().getSoundManager().stop(activeMasoSound);
        }

        // Lowercases and drops characters outside a-z, 0-9, _, /, . and -, so "My Clip!" becomes
        // "myclip".
        folder = sanitize(videoFolder);
        frameCount = frames;
        fps = framesPerSecond;
        frameWidth = Math.max(1, width);
        frameHeight = Math.max(1, height);
        stretchToScreen = stretch;
        redFlicker = flicker;
        masoSound = playMaso;
        masoStarted = false;
        activeMasoSound = null;
        loop = shouldLoop;
        startMillis = System.currentTimeMillis();
        active = true;
    }

    public static void stop() {
        active = false;
        folder = "";
        frameCount = 0;
        fps = 0;
        frameWidth = 854;
        frameHeight = 480;
        stretchToScreen = false;
        redFlicker = false;
        masoSound = false;
        masoStarted = false;
        if (activeMasoSound != null) {
            Minecraft.getInstance().getSoundManager().stop(activeMasoSound);
        }
        activeMasoSound = null;
        loop = false;
        startMillis = 0L;
        if (shownTexture != null) {
            Minecraft.getInstance().getTextureManager().release(shownTexture);
        }
        shownTexture = null;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) return; // once a frame, at the last HUD overlay
        if (!active) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            stop();
            return;
        }

        // Clamped at 0 in case the clock reads earlier than startMillis.
        long elapsedMillis = Math.max(0L, System.currentTimeMillis() - startMillis);
        playMasoIfNeeded(mc);

        // Example: 24 fps with 2500 ms elapsed gives frame 60. With 50 frames, a looping clip
        // shows frame 10 and a non-looping one stops.
        int frame = (int) ((elapsedMillis * fps) / 1000L);
        if (frame >= frameCount) {
            if (!loop) {
                stop();
                return;
            }
            frame = frame % frameCount;
        }

        frame = Mth.clamp(frame, 0, Math.max(0, frameCount - 1));
        // Frames are named with five zero-padded digits, so index 7 loads frame_00007.png in the
        // sanitized folder.
        ResourceLocation texture = new ResourceLocation(
                "abyssofterror",
                "textures/video/" + folder + "/frame_" + String.format("%05d", frame) + ".png"
        );
        // Releasing the previous texture when the index changes keeps a single frame texture
        // loaded. Repeated renders of the same frame reuse it.
        if (shownTexture != null && !shownTexture.equals(texture)) {
            mc.getTextureManager().release(shownTexture);
        }
        shownTexture = texture;

        GuiGraphics gfx = event.getGuiGraphics();
        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();
        int drawWidth = width;
        int drawHeight = height;
        int x = 0;
        int y = 0;

        if (!stretchToScreen) {
            // Fit-inside scaling keeps the aspect ratio. A 400x300 screen with 854x480 frames
            // gives a scale of about 0.468 and a 400x225 image at y 37, with black bars above and
            // below.
            float scale = Math.min((float) width / (float) frameWidth, (float) height / (float) frameHeight);
            drawWidth = Math.max(1, Math.round(frameWidth * scale));
            drawHeight = Math.max(1, Math.round(frameHeight * scale));
            x = (width - drawWidth) / 2;
            y = (height - drawHeight) / 2;
        }

        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // The opaque fill covers the whole screen, so any area the frame leaves uncovered shows as
        // black bars.
        gfx.fill(0, 0, width, height, 0xFF000000);
        // The texture is treated as frameWidth by frameHeight, so the whole image maps onto the
        // draw rectangle.
        gfx.blit(texture, x, y, drawWidth, drawHeight, 0.0F, 0.0F, frameWidth, frameHeight, frameWidth, frameHeight);
        if (redFlicker) {
            renderRedVhsNoise(gfx, width, height, elapsedMillis);
        }
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    private static void playMasoIfNeeded(Minecraft mc) {
        // masoStarted makes the sound start once per play call, on the first rendered frame. The
        // instance is kept so play and stop can cut it.
        if (!masoSound || masoStarted) return;
        activeMasoSound = SimpleSoundInstance.forUI(ModSounds.PIGSOUND.get(), 1.0F, 10.0F);
        mc.getSoundManager().play(activeMasoSound);
        masoStarted = true;
    }

    private static void renderRedVhsNoise(GuiGraphics gfx, int width, int height, long elapsedMillis) {
        // 50 ms steps give 20 noise changes a second. pulse runs 0..16, so the red wash alpha goes
        // from 24 to 32; at tick 2, sin 1.4 ≈ 0.985 gives pulse 15 and alpha 31.
        long tick = elapsedMillis / 50L;
        int pulse = (int) (Math.abs(Math.sin(tick * 0.7D)) * 16.0D);
        gfx.fill(0, 0, width, height, (24 + pulse / 2) << 24 | 0xFF0000);
        gfx.fill(0, 0, width, height, 0x0C000000);

        // Scanline spacing alternates between 3 and 4 pixels on successive steps.
        int step = 3 + (int) (tick % 2L);
        for (int y = 0; y < height; y += step) {
            gfx.fill(0, y, width, y + 1, 0x15FF0000);
        }

        // Destellos pseudoaleatorios deterministas por tick
        int seedBase = (int) (tick * 1103515245L + 12345L);
        // The seed depends only on the step, so flashes stay put within a 50 ms step and move
        // after it. Tick 0 gives seed 12345 and 4 flashes, and there are never more than 8.
        int flashCount = 4 + Math.floorMod(seedBase, 5);
        for (int i = 0; i < flashCount; i++) {
            int seed = seedBase + i * 734287;
            // floorMod keeps coordinates non-negative even for negative seeds, and each value
            // draws on different bits of the seed. Widths start at 20, heights run 2 to 9, and
            // each fill is clipped at the screen edge.
            int x = Math.floorMod(seed, Math.max(1, width));
            int y = Math.floorMod(seed >>> 8, Math.max(1, height));
            int w = 20 + Math.floorMod(seed >>> 16, Math.max(21, width / 5));
            int h = 2 + Math.floorMod(seed >>> 24, 8);
            gfx.fill(x, y, Math.min(width, x + w), Math.min(height, y + h), 0x1DFF1A1A);
        }
    }

    private static String sanitize(String value) {
        return value.toLowerCase().replaceAll("[^a-z0-9_/.-]", "");
    }
}
