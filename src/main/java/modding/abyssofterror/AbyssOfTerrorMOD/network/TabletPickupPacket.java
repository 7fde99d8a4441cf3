/*
 * Carries no data: encode writes nothing and decode builds a fresh instance, so the message acts
 * only as a trigger for handle. handle asks findLookedTablet for the closest tablet item entity on
 * a segment of REACH length from the player. It then splits one item off that entity's stack and
 * offers it to m_150109_().m_36054_, passing it to m_36176_ if that call returns false. Last, it
 * lowers the source stack by one.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.network;

import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class TabletPickupPacket {
    /**
     * Length of the look segment; when no block is hit, its square (20.25) is the distance limit.
     */
    private static final double REACH = 4.5;

    public static void encode(TabletPickupPacket msg, FriendlyByteBuf buf) {
    }

    public static TabletPickupPacket decode(FriendlyByteBuf buf) {
        return new TabletPickupPacket();
    }

    public static void handle(ServerPlayer player) {
        if (player == null || player.m_5833_() || !player.m_6084_()) {
            return;
        }

        ItemEntity tablet = findLookedTablet(player);
        if (tablet == null) {
            return;
        }

        ItemStack stack = tablet.m_32055_();
        ItemStack picked = stack.m_255036_(1);
        if (!player.m_150109_().m_36054_(picked)) {
            player.m_36176_(picked, false);
        }

        // When the lowered stack tests true on m_41619_, the entity goes through m_146870_;
        // otherwise the changed stack is set back on it.
        stack.m_41774_(1);
        if (stack.m_41619_()) {
            tablet.m_146870_();
        } else {
            tablet.m_32045_(stack);
        }
    }

    private static ItemEntity findLookedTablet(ServerPlayer player) {
        Vec3 start = player.m_146892_();
        Vec3 end = start.m_82549_(player.m_20252_(1.0F).m_82490_(REACH));
        HitResult blockHit = player.m_9236_().m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));
        // A block in the line of sight caps how far away a tablet may be
        double maxDistanceSqr = blockHit.m_6662_() == HitResult.Type.BLOCK
                ? start.m_82557_(blockHit.m_82450_())
                : REACH * REACH;

        // Coarse query box from the player's bounds, the look vector scaled to REACH and a 1.0
        // margin; the segment test below narrows it.
        AABB searchBox = player.m_20191_()
                .m_82369_(player.m_20252_(1.0F).m_82490_(REACH))
                .m_82400_(1.0D);

        ItemEntity best = null;
        // Starting at the block-hit distance rejects tablets behind the first blocking block; with
        // <= a later candidate at an equal distance replaces an earlier one.
        double bestDistance = maxDistanceSqr;
        for (ItemEntity item : player.m_9236_().m_6443_(ItemEntity.class, searchBox, TabletPickupPacket::isTablet)) {
            // Bounds widened by 0.35 give some leeway in aim when testing against the start-end
            // segment.
            if (item.m_20191_().m_82400_(0.35D).m_82371_(start, end).isEmpty()) {
                continue;
            }

            // Same squared measure from the segment start as maxDistanceSqr, so the two compare
            // directly.
            double distance = start.m_82557_(item.m_20182_());
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = item;
            }
        }

        return best;
    }

    /**
     * Query filter: the entity passes m_6084_ and its stack matches the registered TABLET item.
     */
    private static boolean isTablet(ItemEntity item) {
        return item.m_6084_() && item.m_32055_().m_150930_(abyssofterror.TABLET.get());
    }
}
