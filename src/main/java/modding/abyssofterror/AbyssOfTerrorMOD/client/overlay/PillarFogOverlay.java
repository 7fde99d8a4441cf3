/*
 * Overrides fog on the client only while the current dimension's path is "pillar". Both handlers
 * run the same null and dimension checks: one fixes the fog distances and the other fixes the fog
 * colour.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client.overlay;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Fuerza distancias y color de niebla fijos mientras el jugador está en la dimensión "pillar".
 */
@Mod.EventBusSubscriber(modid = "abyssofterror", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PillarFogOverlay {
    private PillarFogOverlay() {}

    @SubscribeEvent
    public static void onFogDensity(ViewportEvent.RenderFog event) {
        var mc = Minecraft.getInstance();
        var level = mc.level;
        var player = mc.player;
        // Both are null when no world is loaded, so returning leaves vanilla fog as it is.
        if (level == null || player == null) return;

        // Only the path is compared, so a dimension named "pillar" in any namespace matches.
        if (!level.dimension().location().getPath().equals("pillar")) return;

        // Distancias fijas amigables a Pillar
        float near = 0.0F;
        float far  = 60.0F;

        // Forge applies the new plane distances only when this event is cancelled.
        event.setCanceled(true);
        event.setNearPlaneDistance(near);
        event.setFarPlaneDistance(far);
    }

    @SubscribeEvent
    public static void onFogColors(ViewportEvent.ComputeFogColor event) {
        var mc = Minecraft.getInstance();
        var level = mc.level;
        var player = mc.player;
        if (level == null || player == null) return;

        if (!level.dimension().location().getPath().equals("pillar")) return;

        // Channels are floats from 0 to 1, giving a light grey with a slight blue tint.
        float r = 0.72F, g = 0.72F, b = 0.75F; // gris frío
        event.setRed(r);
        event.setGreen(g);
        event.setBlue(b);
    }
}
