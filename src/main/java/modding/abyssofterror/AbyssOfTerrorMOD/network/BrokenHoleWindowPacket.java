/*
 * An immutable message holding a mode and a duration in ticks, written and read as two ints with
 * no range checks.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.network;

import net.minecraft.network.FriendlyByteBuf;

public final class BrokenHoleWindowPacket {
    private final int mode;
    private final int durationTicks;

    public BrokenHoleWindowPacket(int mode, int durationTicks) {
        this.mode = mode;
        this.durationTicks = durationTicks;
    }

    public int getMode() {
        return mode;
    }

    public int getDurationTicks() {
        return durationTicks;
    }

    public static void encode(BrokenHoleWindowPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.mode);
        buf.writeInt(msg.durationTicks);
    }

    public static BrokenHoleWindowPacket decode(FriendlyByteBuf buf) {
        // Arguments are read left to right, so mode comes first, which matches encode; changing
        // either side alone would swap the values.
        return new BrokenHoleWindowPacket(buf.readInt(), buf.readInt());
    }
}
