/*
 * An immutable message holding a mode and a duration in ticks, sent as two ints in a
 * FriendlyByteBuf; neither value is checked.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.network;

import net.minecraft.network.FriendlyByteBuf;

public final class BrokenHoleOverlayPacket {
    private final int mode;
    private final int durationTicks;

    public BrokenHoleOverlayPacket(int mode, int durationTicks) {
        this.mode = mode;
        this.durationTicks = durationTicks;
    }

    public int getMode() {
        return mode;
    }

    public int getDurationTicks() {
        return durationTicks;
    }

    public static void encode(BrokenHoleOverlayPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.mode);
        buf.writeInt(msg.durationTicks);
    }

    public static BrokenHoleOverlayPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first readInt becomes mode, which matches
        // the order encode writes.
        return new BrokenHoleOverlayPacket(buf.readInt(), buf.readInt());
    }
}
