// Stand-in for net.minecraftforge.network.simple.SimpleChannel (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.network.simple;

import java.util.function.*;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    protected SimpleChannel() { }
    public <M> Object registerMessage(int p0, Class<M> p1, BiConsumer<M, FriendlyByteBuf> p2, Function<FriendlyByteBuf, M> p3, BiConsumer<M, Supplier<NetworkEvent.Context>> p4) { throw new UnsupportedOperationException("stand-in"); }
    public void sendTo(Object p0, Connection p1, NetworkDirection p2) { }
    public void sendToServer(Object p0) { }
}
