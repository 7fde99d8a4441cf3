// Stand-in for net.minecraftforge.network.NetworkEvent (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    protected NetworkEvent() { }
    public static class Context {
        protected Context() { }
        public CompletableFuture<Void> enqueueWork(Runnable p0) { throw new UnsupportedOperationException("stand-in"); }
        public NetworkDirection getDirection() { throw new UnsupportedOperationException("stand-in"); }
        public ServerPlayer getSender() { throw new UnsupportedOperationException("stand-in"); }
        public void setPacketHandled(boolean p0) { }
    }
}
