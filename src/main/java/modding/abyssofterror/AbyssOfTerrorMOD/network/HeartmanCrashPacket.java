package modding.abyssofterror.AbyssOfTerrorMOD.network;

import net.minecraft.network.FriendlyByteBuf;

public class HeartmanCrashPacket {

    private final int delayTicks;

    public HeartmanCrashPacket(int delayTicks) {
        this.delayTicks = delayTicks;
    }

    public int getDelayTicks() {
        return delayTicks;
    }

    public static void encode(HeartmanCrashPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.delayTicks);
    }

    public static HeartmanCrashPacket decode(FriendlyByteBuf buf) {
        int delay = buf.m_130242_();
        return new HeartmanCrashPacket(delay);
    }
}
