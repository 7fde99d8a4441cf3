/*
 * Shows a bold red line of text with a black outline in the middle of the screen for a tick
 * window. Its opacity rises and falls smoothly across the window. trigger sets the window, and
 * onRenderOverlay computes the fade from gameTime each frame and clears active once the window
 * ends.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.overlay;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", value = Dist.CLIENT)
public final class DreamTextOverlay {

	private static boolean active = false;
	private static long startTick = 0;
	private static long endTick = 0;

	private DreamTextOverlay() {}

	/**
	 * A new call restarts the window from the current tick and does not extend the old one.
	 */
	public static void trigger(int durationTicks) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) return;
		active = true;
		startTick = mc.f_91073_.m_46467_();
		endTick = startTick + durationTicks;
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
		if (gameTime >= endTick) {
			active = false;
			return;
		}

		GuiGraphics gfx = event.getGuiGraphics();
		int width = mc.m_91268_().m_85445_();
		int height = mc.m_91268_().m_85446_();

		// Fade in and out over the duration
		float progress = (float) (gameTime - startTick) / Math.max(1, (endTick - startTick));
		progress = Math.min(Math.max(progress, 0f), 1f);
		float triangle = progress <= 0.5f ? (progress / 0.5f) : ((1.0f - progress) / 0.5f);
		triangle = Math.min(Math.max(triangle, 0f), 1f);
		// smooth ease for nicer fade
		float alpha = (float) (0.5f * (1.0f - Math.cos(Math.PI * triangle)));
		int a = ((int)(alpha * 255)) & 0xFF;

		// At the very start and end a is 0, so nothing is drawn.
		if (a <= 0) return;

		Font font = mc.f_91062_;
		String text = "Was it just a dream?";
		Component mainText = Component.m_237113_(text).m_130944_(ChatFormatting.BOLD, ChatFormatting.RED);
		Component outlineText = Component.m_237113_(text).m_130940_(ChatFormatting.BOLD);

		int textWidth = font.m_92852_(mainText); // measured bold, as it is drawn
		int argbMain = (a << 24) | 0xFF0000; // red
		int argbOutline = (a << 24) | 0x000000; // black

		// Center
		PoseStack pose = gfx.m_280168_();
		pose.m_85836_();
		float scale = 2.5f;
		// After scaling, coordinates are in scaled units, so the screen size is divided by scale.
		// textWidth is already in those units; e.g. width 854 becomes 341.6.
		pose.m_85841_(scale, scale, scale);
		float scaledWidth = width / scale;
		float scaledHeight = height / scale;
		int x = (int) ((scaledWidth - textWidth) / 2.0f);
		// 9 is the font's line height
		int y = (int) ((scaledHeight - 9.0F) / 2.0f);

		// Draw black outline by rendering offset copies
		gfx.m_280614_(font, outlineText, x - 1, y, argbOutline, false);
		// Four copies offset by one scaled unit form the outline under the red text.
		gfx.m_280614_(font, outlineText, x + 1, y, argbOutline, false);
		gfx.m_280614_(font, outlineText, x, y - 1, argbOutline, false);
		gfx.m_280614_(font, outlineText, x, y + 1, argbOutline, false);

		// Draw red core
		gfx.m_280614_(font, mainText, x, y, argbMain, false);

		// This pop matches the push at the start, so the 2.5 scale does not carry into later HUD
		// drawing.
		pose.m_85849_();
	}
}
