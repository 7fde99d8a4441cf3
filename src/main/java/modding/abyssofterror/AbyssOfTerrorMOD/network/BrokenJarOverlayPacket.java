/*
 * An immutable message holding a mode and a duration in ticks, serialised as two ints by the
 * static encode and decode.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.network;

import net.minecraft.network.FriendlyByteBuf;

public final class BrokenJarOverlayPacket {
    private final int mode;
    private final int durationTicks;

    public BrokenJarOverlayPacket(int mode, int durationTicks) {
        this.mode = mode;
        this.durationTicks = durationTicks;
    }

    public int getMode() {
        return mode;
    }

    public int getDurationTicks() {
        return durationTicks;
    }

    public static void encode(BrokenJarOverlayPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.mode);
        buf.writeInt(msg.durationTicks);
    }

    public static BrokenJarOverlayPacket decode(FriendlyByteBuf buf) {
        // The first readInt becomes mode because Java evaluates arguments left to right, which
        // mirrors encode's write order.
        return new BrokenJarOverlayPacket(buf.readInt(), buf.readInt());
    }
}
