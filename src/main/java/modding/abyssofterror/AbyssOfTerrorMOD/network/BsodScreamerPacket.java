package modding.abyssofterror.AbyssOfTerrorMOD.network;

import net.minecraft.network.FriendlyByteBuf;

public class BsodScreamerPacket {

    private final int durationTicks;

    public BsodScreamerPacket(int durationTicks) {
        this.durationTicks = durationTicks;
    }

    public int getDurationTicks() {
        return durationTicks;
    }

    /**
     * Decode must read back exactly the one int that encode writes, in the same order.
     */
    public static void encode(BsodScreamerPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.durationTicks);
    }

    public static BsodScreamerPacket decode(FriendlyByteBuf buf) {
        return new BsodScreamerPacket(buf.m_130242_());
    }
}
