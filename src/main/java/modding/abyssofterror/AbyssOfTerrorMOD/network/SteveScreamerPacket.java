/*
 * Holds a duration in ticks and a stage number for a client screamer effect. encode writes the two
 * ints with m_130130_, durationTicks first, and decode reads them back with m_130242_ in the same
 * order.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.network;

import net.minecraft.network.FriendlyByteBuf;

public class SteveScreamerPacket {
    private final int durationTicks;
    private final int stage;

    public SteveScreamerPacket(int durationTicks, int stage) {
        this.durationTicks = durationTicks;
        this.stage = stage;
    }

    public int getDurationTicks() {
        return durationTicks;
    }

    public int getStage() {
        return stage;
    }

    public static void encode(SteveScreamerPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.durationTicks);
        buf.m_130130_(packet.stage);
    }

    public static SteveScreamerPacket decode(FriendlyByteBuf buf) {
        int duration = buf.m_130242_();
        int stage = buf.m_130242_();
        return new SteveScreamerPacket(duration, stage);
    }
}
