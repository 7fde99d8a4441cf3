// Stand-in for Forge's NetworkEvent: the context a message handler gets (direction, sender, the receiving side's queue).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    protected NetworkEvent() {
    }

    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private final Executor receivingSide;

        public Context(NetworkDirection direction, ServerPlayer sender, Executor receivingSide) {
            this.direction = direction;
            this.sender = sender;
            this.receivingSide = receivingSide;
        }

        /** Runs the work on the receiving side's next tick. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Always queues the work, while Forge runs it at once when already on the receiving
            // thread.
            return CompletableFuture.runAsync(work, receivingSide).whenComplete((done, error) -> {
                if (error != null) {
                    error.printStackTrace();
                }
            });
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The player who sent a message to the server; null for messages to the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Every message is handled where it arrives; nothing else answers it. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
