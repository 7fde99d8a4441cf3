/*
 * Shows a centred "[E] Подобрать" prompt while the player looks at a dropped TABLET item, and
 * sends a TabletPickupPacket to the server when E is pressed in that state. Both the END-phase
 * client tick and the post-render hook for the PLAYER_LIST overlay call getLookedTablet, so the
 * prompt and the key press use the same targeting test. The only state kept between ticks is
 * wasEPressed, which makes a held key count as one press.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.client;

import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.network.TabletPickupPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "abyssofterror", value = Dist.CLIENT)
public class TabletPickupClientHandler {
    private static final double REACH = 4.5D;
    /**
     * E's state from the previous tick, used to detect the moment it goes from released to
     * pressed.
     */
    private static boolean wasEPressed = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        boolean eDown = GLFW.glfwGetKey(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_E) == GLFW.GLFW_PRESS;
        // Only the first tick of a press sends a packet, so holding E sends one; f_91080_ must
        // also be null.
        if (eDown && !wasEPressed && mc.f_91080_ == null && getLookedTablet(mc) != null) {
            NetworkHandler.CHANNEL.sendToServer(new TabletPickupPacket());
        }
        // Updated on every tick, even when nothing is sent, so the next tick compares against the
        // latest key state.
        wasEPressed = eDown;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) return; // once a frame, at the last HUD overlay
        Minecraft mc = Minecraft.m_91087_();
        ItemEntity looked = getLookedTablet(mc);
        if (looked == null) return;

        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        String text = "[E] Подобрать";
        int tw = mc.f_91062_.m_92895_(text);
        // Centred horizontally and placed 14 pixels below mid-screen; with w=480, tw=60, h=270
        // this draws at (210, 149).
        event.getGuiGraphics().m_280056_(mc.f_91062_, text, (w - tw) / 2, h / 2 + 14, 0xFFFFFF, true);
    }

    private static ItemEntity getLookedTablet(Minecraft mc) {
        // If f_91076_ is already an ItemEntity whose stack matches TABLET, it is returned without
        // the ray search below.
        if (mc.f_91076_ instanceof ItemEntity itemEntity && itemEntity.m_32055_().m_150930_(abyssofterror.TABLET.get())) {
            return itemEntity;
        }
        if (mc.f_91074_ == null || mc.f_91073_ == null) return null;

        Vec3 start = mc.f_91074_.m_146892_();
        Vec3 view = mc.f_91074_.m_20252_(1.0F);
        Vec3 end = start.m_82549_(view.m_82490_(REACH));
        HitResult blockHit = mc.f_91073_.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, mc.f_91074_));
        // The bound is squared, matching REACH * REACH (20.25 when no block is hit), so a block in
        // the way shortens the search.
        double maxDistanceSqr = blockHit.m_6662_() == HitResult.Type.BLOCK
                ? start.m_82557_(blockHit.m_82450_()) : REACH * REACH;

        // The player's box is swept along the look ray and grown by 1 so nearby items are listed
        // cheaply before the exact test.
        AABB searchBox = mc.f_91074_.m_20191_().m_82369_(view.m_82490_(REACH)).m_82400_(1.0D);
        ItemEntity best = null;
        double bestDistance = maxDistanceSqr;
        for (ItemEntity item : mc.f_91073_.m_6443_(ItemEntity.class, searchBox,
                candidate -> candidate.m_6084_() && candidate.m_32055_().m_150930_(abyssofterror.TABLET.get()))) {
            // An item counts only if its box, grown by 0.5, meets the segment from eye to reach
            // end.
            if (!item.m_20191_().m_82400_(0.5D).m_82371_(start, end).isPresent()) continue;
            double distance = start.m_82557_(item.m_20182_());
            // Because of <=, an item at exactly the block-hit distance still counts, and on ties
            // the later item wins.
            if (distance <= bestDistance) {
                best = item;
                bestDistance = distance;
            }
        }
        return best;
    }
}
