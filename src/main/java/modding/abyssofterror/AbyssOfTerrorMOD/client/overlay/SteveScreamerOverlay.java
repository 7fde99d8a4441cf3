/*
 * Shows a timed screamer over the HUD. trigger records a start and end in world game time, picks
 * one of two textures at random and stores a stage. The render handler fades the texture in and
 * out across that span and draws a large red line of text chosen by stage. State is static and a
 * new trigger restarts the effect, and the handler switches itself off once game time reaches the
 * end or the world is gone.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.overlay;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Overlay cliente para eventos de Steve Screamer.
 * Renderiza una textura con fundido y un texto superpuesto durante un tiempo definido.
 */
@Mod.EventBusSubscriber(modid = "abyssofterror", value = Dist.CLIENT)
public final class SteveScreamerOverlay {
    private static final ResourceLocation GLITCH_TEXTURE =
            new ResourceLocation("abyssofterror", "textures/entity/gui/glitch.png");
    private static final ResourceLocation GLITCH_TEXTURE_ALT =
            new ResourceLocation("abyssofterror", "textures/entity/gui/sc.png");

    /**
     * Timing uses world game ticks, not frames, so the fade moves in one-tick steps however fast
     * frames render.
     */
    private static boolean active = false;
    private static long startTick = 0L;
    private static long endTick = 0L;
    private static int stage = 0;
    private static ResourceLocation currentTexture = GLITCH_TEXTURE;

    private SteveScreamerOverlay() {}

    /** Inicia el overlay con una duración en ticks y una etapa (mínimo 1). */
    public static void trigger(int durationTicks, int stageValue) {
        Minecraft mc = Minecraft.getInstance();
        // Without a loaded world there is no game time to measure against, so the call does
        // nothing.
        if (mc.level == null) return;

        active = true;
        startTick = mc.level.getGameTime();
        // A duration of 0 or less puts endTick at or before startTick, and the next render turns
        // the effect off without drawing.
        endTick = startTick + durationTicks;
        stage = Math.max(1, stageValue);
        currentTexture = mc.level.random.nextBoolean() ? GLITCH_TEXTURE : GLITCH_TEXTURE_ALT;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) return; // once a frame, at the last HUD overlay
        if (!active) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            active = false;
            return;
        }

        long gameTime = mc.level.getGameTime();
        if (gameTime >= endTick) {
            active = false;
            return;
        }

        GuiGraphics gfx = event.getGuiGraphics();
        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();

        // Progreso normalizado del efecto (0.0 -> 1.0)
        float progress = (float) (gameTime - startTick) / (float) Math.max(1, endTick - startTick);
        progress = Math.min(Math.max(progress, 0.0F), 1.0F);

        // Alpha con forma triangular: sube a mitad, baja al final
        float alphaBg = progress <= 0.5F
                ? progress / 0.5F
                : (1.0F - progress) / 0.5F;
        // With 40 ticks the texture alpha is 0 at tick 0, 0.5 at tick 10, 1.0 at tick 20 and back
        // to 0.5 at tick 30.
        alphaBg = Math.min(Math.max(alphaBg, 0.0F), 1.0F);

        int aBg = ((int) (alphaBg * 255)) & 0xFF;
        // A zero alpha, as on the very first tick, skips the blit and the blend state changes.
        if (aBg > 0) {
            RenderSystem.enableBlend();
            // The shader colour multiplies the texture's alpha. It is reset to opaque white
            // afterwards so later HUD drawing is not faded.
            RenderSystem.setShaderColor(1F, 1F, 1F, alphaBg);
            // Passing the screen size as the texture size stretches the whole image over the
            // screen.
            gfx.blit(currentTexture, 0, 0, 0, 0f, 0f, width, height, width, height);
            RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
            RenderSystem.disableBlend();
        }

        // Texto central según la etapa
        int aText = 255;
        if (aText > 0) {
            Font font = mc.font;
            Component mainText;
            if (stage <= 1) {
                mainText = Component.literal("why?")
                        .withStyle(ChatFormatting.BOLD, ChatFormatting.RED);
            } else if (stage == 2) {
                mainText = Component.literal("think..")
                        .withStyle(ChatFormatting.BOLD, ChatFormatting.RED);
            } else {
                mainText = Component.literal("???")
                        .withStyle(ChatFormatting.BOLD, ChatFormatting.RED, ChatFormatting.OBFUSCATED);
            }
            Component outlineText = Component.literal(mainText.getString());

            int textWidth = font.width(mainText);
            int argbMain = (aText << 24) | 0xFF0000; // rojo
            int argbOutline = 0xFF000000; // negro

            // Everything is drawn at 4x scale inside push/pop, so positions are worked out in
            // scaled units. A 480-wide screen is 120 units, and text 20 wide starts at x 50.
            gfx.pose().pushPose();
            float scale = 4.0F;
            gfx.pose().scale(scale, scale, scale);
            float scaledWidth = width / scale;
            float scaledHeight = height / scale;
            int x = (int) ((scaledWidth - textWidth) / 2);
            int y = (int) ((scaledHeight - font.lineHeight) / 2);

            // Contorno simple (4 direcciones)
            gfx.drawString(font, outlineText, x - 1, y, argbOutline, false);
            gfx.drawString(font, outlineText, x + 1, y, argbOutline, false);
            gfx.drawString(font, outlineText, x, y - 1, argbOutline, false);
            gfx.drawString(font, outlineText, x, y + 1, argbOutline, false);
            // Drawn last so it sits over the four offset black copies.
            gfx.drawString(font, mainText, x, y, argbMain, false);
            gfx.pose().popPose();
        }
    }
}
