/*
 * Draws a timed storm of randomly placed, fading glitch images over the HUD. trigger starts,
 * extends, adds to or cancels the effect through static fields. onRenderOverlay runs once per
 * frame: it closes the window at activeUntilTick, keeps adding bursts while active, and draws and
 * prunes the flashes. spawnBurst appends to FLASHES and keeps it at 55 entries or fewer by
 * dropping the oldest.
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
public final class BrokenJarOverlay {

	private static final ResourceLocation[] TEXTURES = new ResourceLocation[]{
			new ResourceLocation("abyssofterror", "textures/entity/gui/manyglitch1.png"),
			new ResourceLocation("abyssofterror", "textures/entity/gui/smallglitch.png"),
			new ResourceLocation("abyssofterror", "textures/entity/gui/brokentext.png"),
			new ResourceLocation("abyssofterror", "textures/entity/gui/deathnear.png")
	};

	private static final Random RANDOM = new Random();
	private static final List<Flash> FLASHES = new ArrayList<>();
	private static long lastBurstTick;
	private static boolean active;
	private static long activeUntilTick;

	private BrokenJarOverlay() {}

	/**
	 * Mode 0 extends activeUntilTick only forward, because of Math.max, and adds 10 to 18 flashes.
	 * Mode 1 adds 5 to 11 flashes without touching active. Any other mode clears everything.
	 * Nothing happens without mc.f_91073_.
	 */
	public static void trigger(int mode, int durationTicks) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) return;
		long now = mc.f_91073_.m_46467_();
		if (mode == 0) { // start
			active = true;
			activeUntilTick = Math.max(activeUntilTick, now + durationTicks);
			spawnBurst(now, 10 + RANDOM.nextInt(9));
		} else if (mode == 1) { // single extra burst
			spawnBurst(now, 5 + RANDOM.nextInt(7));
		} else { // cancel
			active = false;
			activeUntilTick = 0;
			FLASHES.clear();
		}
	}

	@SubscribeEvent
	public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
		if (event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) return; // once a frame, at the last HUD overlay
		Minecraft mc = Minecraft.m_91087_();
		// With no f_91073_, the flashes are dropped so nothing is left to draw.
		if (mc.f_91073_ == null) {
			active = false;
			FLASHES.clear();
			return;
		}
		long gameTime = mc.f_91073_.m_46467_();
		if (active && gameTime >= activeUntilTick) {
			active = false;
		}
		// New bursts come one or two ticks apart, because nextInt(2) is 0 or 1. Several frames
		// within one tick add nothing.
		if (active && (gameTime - lastBurstTick) > RANDOM.nextInt(2)) {
			spawnBurst(gameTime, 4 + RANDOM.nextInt(7));
		}
		// Flashes keep fading after active ends, so the list is checked as well.
		if (!active && FLASHES.isEmpty()) return;

		GuiGraphics gfx = event.getGuiGraphics();
		int width = mc.m_91268_().m_85445_();
		int height = mc.m_91268_().m_85446_();
		RenderSystem.enableBlend();

		Iterator<Flash> it = FLASHES.iterator();
		while (it.hasNext()) {
			Flash f = it.next();
			// Expiry is measured in ticks but applied only when a frame is drawn.
			int age = (int) (gameTime - f.startTick);
			if (age >= f.durationTicks) {
				it.remove();
				continue;
			}
			// The fade is linear, e.g. durationTicks 8 and age 2 give alpha 0.75 * f.alpha.
			float t = (float) age / Math.max(1, f.durationTicks);
			float fade = 1.0f - t;
			RenderSystem.setShaderColor(1f, 1f, 1f, fade * f.alpha);

			int x = (int) (f.x * width);
			int y = (int) (f.y * height);
			// The same fraction is applied to width and height, so flashes stretch to the screen's
			// aspect ratio, with an 8-pixel floor.
			int w = Math.max(8, (int) (f.w * width));
			int h = Math.max(8, (int) (f.h * height));
			gfx.m_280398_(f.texture, x, y, 0, 0, 0, w, h, w, h);
		}

		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		RenderSystem.disableBlend();
	}

	/**
	 * For count 10, cols = 4 and rows = 3, giving 12 grid cells. seed shifts which cells are
	 * filled, so the two spare cells change between bursts.
	 */
	private static void spawnBurst(long gameTime, int count) {
		lastBurstTick = gameTime;
		int cols = Math.max(1, (int) Math.ceil(Math.sqrt(count)));
		int rows = Math.max(1, (int) Math.ceil((double) count / cols));
		int seed = RANDOM.nextInt(Math.max(1, cols * rows));
		for (int i = 0; i < count; i++) {
			ResourceLocation tex = TEXTURES[RANDOM.nextInt(TEXTURES.length)];
			// Random size 8%..50% of screen
			float size = 0.08f + RANDOM.nextFloat() * 0.42f;
			// Scatter across grid cells with jitter
			int c = (i + seed) % (cols * rows);
			int cx = c % cols;
			int cy = c / cols;
			float cellW = 1.0f / cols;
			float cellH = 1.0f / rows;
			float px = cx * cellW + RANDOM.nextFloat() * Math.max(0.01f, (cellW - size * 0.5f));
			float py = cy * cellH + RANDOM.nextFloat() * Math.max(0.01f, (cellH - size * 0.5f));
			// The clamp keeps each flash inside the screen: size 0.4 caps px and py at 0.6.
			px = Mth.m_14036_(px, 0, Math.max(0, 1.0f - size));
			py = Mth.m_14036_(py, 0, Math.max(0, 1.0f - size));
			int duration = 2 + RANDOM.nextInt(11); // 0.1..0.6s
			// Starting opacity is 0.55 to 1.0.
			FLASHES.add(new Flash(tex, px, py, size, size, 0.55f + RANDOM.nextFloat() * 0.45f, duration, gameTime));
		}
		while (FLASHES.size() > 55) FLASHES.remove(0);
	}

	private record Flash(ResourceLocation texture, float x, float y, float w, float h,
					 float alpha, int durationTicks, long startTick) {}
}
