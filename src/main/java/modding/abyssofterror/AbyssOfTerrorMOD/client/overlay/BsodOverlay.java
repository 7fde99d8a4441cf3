/*
 * Covers the whole screen with one image for a set number of ticks and plays a sound each time it
 * is triggered. trigger records the tick window in static fields. onRenderOverlay draws the image
 * each frame until gameTime reaches endTick, then clears active.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.overlay;

import com.mojang.blaze3d.systems.RenderSystem;

import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", value = Dist.CLIENT)
public final class BsodOverlay {

	private static final ResourceLocation BSOD_TEXTURE = new ResourceLocation("abyssofterror", "textures/entity/gui/bsod.png");

	private static boolean active = false;
	private static long startTick = 0;
	private static long endTick = 0;

	private BsodOverlay() {}

	/**
	 * Both mc.f_91073_ and mc.f_91074_ must be non-null. A new call replaces the window instead of
	 * extending it, and the sound plays on every call.
	 */
	public static void trigger(int durationTicks) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null || mc.f_91074_ == null) return;
		
		active = true;
		startTick = mc.f_91073_.m_46467_();
		endTick = startTick + durationTicks;
		
		mc.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(ModSounds.BSOD_SOUND.get(), 1.5f));
	}

	@SubscribeEvent
	public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
		if (event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) return; // once a frame, at the last HUD overlay
		if (!active) return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) {
			active = false;
			return;
		}
		long gameTime = mc.f_91073_.m_46467_();
		// active is cleared at endTick, so later frames return before reading the level.
		if (gameTime >= endTick) {
			active = false;
			return;
		}

		GuiGraphics gfx = event.getGuiGraphics();
		int width = mc.m_91268_().m_85445_();
		int height = mc.m_91268_().m_85446_();
		RenderSystem.enableBlend();
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

		// The texture is stretched to the window's scaled size, whatever its own proportions are.
		gfx.m_280398_(BSOD_TEXTURE, 0, 0, 0, 0, 0, width, height, width, height);

		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		RenderSystem.disableBlend();
	}
}
