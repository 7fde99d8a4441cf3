// Stand-in for Forge's SimpleChannel: messages by id, encoded into a FriendlyByteBuf and decoded on the receiving side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import standin.Out;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> Object registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(id, encoder, decoder, handler);
        byClass.put(type, message);
        byId.put(id, message);
        return message;
    }

    /** To the client: only the player this client plays gets it; the work it queues runs on the client's next tick. */
    public void sendTo(Object message, Connection connection, NetworkDirection direction) {
        ServerPlayer player = connection.getPlayer();
        if (direction == NetworkDirection.PLAY_TO_SERVER) {
            deliver(message, new NetworkEvent.Context(direction, player, player.m_20194_()::execute));
            return;
        }
        Minecraft client = Minecraft.getInstance();
        if (player == client.getServerPlayer()) {
            deliver(message, new NetworkEvent.Context(direction, null, client::execute));
        }
    }

    /** From the client to the server, sent by the client's player. */
    public void sendToServer(Object message) {
        ServerPlayer sender = Minecraft.getInstance().getServerPlayer();
        if (sender != null) {
            deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender, sender.m_20194_()::execute));
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Message<M> sent = (Message<M>) byClass.get(message.getClass());
        if (sent == null) {
            throw new IllegalArgumentException("Channel " + name + " has no message " + message.getClass().getName());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.writeByte(sent.id);
        sent.encoder.accept(message, buffer);
        Message<Object> received = (Message<Object>) byId.get((int) buffer.readUnsignedByte());
        Object decoded = received.decoder.apply(buffer);
        if (context.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            Out.print("packet", decoded.getClass().getSimpleName());
        }
        received.handler.accept(decoded, () -> context);
    }

    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }
}
