/*
 * An immutable message holding just a duration in ticks, written and read as a single int in a
 * FriendlyByteBuf.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.network;

import net.minecraft.network.FriendlyByteBuf;

public final class DreamTextPacket {
    private final int durationTicks;

    public DreamTextPacket(int durationTicks) {
        this.durationTicks = durationTicks;
    }

    public int getDurationTicks() {
        return durationTicks;
    }

    public static void encode(DreamTextPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.durationTicks);
    }

    public static DreamTextPacket decode(FriendlyByteBuf buf) {
        // It reads exactly the one int that encode writes, with no range check, so zero or
        // negative durations pass through.
        return new DreamTextPacket(buf.readInt());
    }
}
