package modding.abyssofterror.AbyssOfTerrorMOD.network;

import net.minecraft.network.FriendlyByteBuf;

public class HeartmanCrashPacket {

    private final int mode;

    public HeartmanCrashPacket(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public static void encode(HeartmanCrashPacket packet, FriendlyByteBuf buf) {
        // A mode above zero plays the farewell path on the client; zero or less halts the client
        // process.
        buf.m_130130_(packet.mode);
    }

    public static HeartmanCrashPacket decode(FriendlyByteBuf buf) {
        return new HeartmanCrashPacket(buf.m_130242_());
    }
}
