/*
 * Sets up one Forge SimpleChannel for the mod and binds ten message classes to it, each with its
 * encode and decode pair and a handler. register assigns each class a numeric id from the shared
 * nextId counter in call order, so both sides must register the same classes in the same order
 * before anything is sent. Nine handlers act only on messages travelling to the client and hand
 * them to ClientPacketHandlers. The tablet pickup handler acts only on messages sent to the
 * server. sendToPlayer and sendToLevel are the server-side entry points that push a message to one
 * player or to every player in a level.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
    /**
     * Private constructor, because the class is used only through its static members and no
     * instance is made.
     */
    private NetworkHandler() {}

    /**
     * A peer is accepted only when its version string equals this one exactly, so changing it
     * makes a client or server still on "1" refuse the channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Channel named abyssofterror:main; the supplier advertises PROTOCOL_VERSION, and the two
     * equals predicates check the client and server sides' versions against it.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("abyssofterror", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Next discriminator to hand out; each registerMessage call below takes the current value and
     * then bumps it, so SteveScreamerPacket gets 0 and HeartmanCrashPacket gets 9. It is never
     * reset, so a second register call would continue from 10.
     */
    private static int nextId = 0;

    /**
     * Registration order fixes the ids, so appending a message at the end keeps every existing id,
     * while inserting one in the middle shifts the id of each message after it.
     */
    public static void register() {
        CHANNEL.registerMessage(
                nextId++,
                SteveScreamerPacket.class,
                SteveScreamerPacket::encode,
                SteveScreamerPacket::decode,
                (msg, ctxSupplier) -> {
                    // Every handler here has the same shape: fetch the context, check the
                    // direction, queue the work, then mark the packet handled.
                    var ctx = ctxSupplier.get();
                    // A message arriving in the other direction is not acted on, but it still
                    // reaches setPacketHandled below.
                    if (ctx.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                        // enqueueWork defers the call from the network thread to the main game
                        // thread, and DistExecutor runs the inner supplier only on the client
                        // dist, so this path does not reach ClientPacketHandlers on a dedicated
                        // server.
                        ctx.enqueueWork(() ->
                                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                                        () -> ClientPacketHandlers.handleSteveScreamer(msg)
                                )
                        );
                    }
                    // Set for every message, including ones skipped by the direction check, so
                    // Forge does not treat them as unhandled.
                    ctx.setPacketHandled(true);
                }
        );
        CHANNEL.registerMessage(
                nextId++,
                BsodScreamerPacket.class,
                BsodScreamerPacket::encode,
                BsodScreamerPacket::decode,
                (msg, ctxSupplier) -> {
                    var ctx = ctxSupplier.get();
                    if (ctx.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                        ctx.enqueueWork(() ->
                                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                                        () -> ClientPacketHandlers.handleBsodScreamer(msg)
                                )
                        );
                    }
                    ctx.setPacketHandled(true);
                }
        );
        CHANNEL.registerMessage(
                nextId++,
                DreamTextPacket.class,
                DreamTextPacket::encode,
                DreamTextPacket::decode,
                (msg, ctxSupplier) -> {
                    var ctx = ctxSupplier.get();
                    if (ctx.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                        ctx.enqueueWork(() ->
                                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                                        () -> ClientPacketHandlers.handleDreamText(msg)
                                )
                        );
                    }
                    ctx.setPacketHandled(true);
                }
        );
        CHANNEL.registerMessage(
                nextId++,
                BrokenJarOverlayPacket.class,
                BrokenJarOverlayPacket::encode,
                BrokenJarOverlayPacket::decode,
                (msg, ctxSupplier) -> {
                    var ctx = ctxSupplier.get();
                    if (ctx.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                        ctx.enqueueWork(() ->
                                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                                        () -> ClientPacketHandlers.handleBrokenJarOverlay(msg)
                                )
                        );
                    }
                    ctx.setPacketHandled(true);
                }
        );
        CHANNEL.registerMessage(
                nextId++,
                BrokenHoleOverlayPacket.class,
                BrokenHoleOverlayPacket::encode,
                BrokenHoleOverlayPacket::decode,
                (msg, ctxSupplier) -> {
                    var ctx = ctxSupplier.get();
                    if (ctx.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                        ctx.enqueueWork(() ->
                                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                                        () -> ClientPacketHandlers.handleBrokenHoleOverlay(msg)
                                )
                        );
                    }
                    ctx.setPacketHandled(true);
                }
        );
        CHANNEL.registerMessage(
                nextId++,
                BrokenHoleWindowPacket.class,
                BrokenHoleWindowPacket::encode,
                BrokenHoleWindowPacket::decode,
                (msg, ctxSupplier) -> {
                    var ctx = ctxSupplier.get();
                    if (ctx.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                        ctx.enqueueWork(() -> ClientPacketHandlers.handleBrokenHoleWindow(msg));
                    }
                    ctx.setPacketHandled(true);
                }
        );
        CHANNEL.registerMessage(
                nextId++,
                VideoFrameOverlayPacket.class,
                VideoFrameOverlayPacket::encode,
                VideoFrameOverlayPacket::decode,
                (msg, ctxSupplier) -> {
                    var ctx = ctxSupplier.get();
                    // Same client-only, main-thread handoff as the screamer handlers, here passing
                    // the decoded frame description to the client side.
                    if (ctx.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                        ctx.enqueueWork(() ->
                                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                                        () -> ClientPacketHandlers.handleVideoFrameOverlay(msg)
                                )
                        );
                    }
                    ctx.setPacketHandled(true);
                }
        );
        CHANNEL.registerMessage(
                nextId++,
                ScreenFilterPacket.class,
                ScreenFilterPacket::encode,
                ScreenFilterPacket::decode,
                (msg, ctxSupplier) -> {
                    var ctx = ctxSupplier.get();
                    if (ctx.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                        ctx.enqueueWork(() ->
                                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                                        () -> ClientPacketHandlers.handleScreenFilter(msg)
                                )
                        );
                    }
                    ctx.setPacketHandled(true);
                }
        );
        CHANNEL.registerMessage(
                nextId++,
                TabletPickupPacket.class,
                TabletPickupPacket::encode,
                TabletPickupPacket::decode,
                (msg, ctxSupplier) -> {
                    var ctx = ctxSupplier.get();
                    // The one server-bound message: its fields are not read, and handle receives
                    // only the sending player taken from the context.
                    if (ctx.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
                        // ctx.getSender() is read inside the queued task, so it runs on the main
                        // thread together with the pickup logic.
                        ctx.enqueueWork(() -> TabletPickupPacket.handle(ctx.getSender()));
                    }
                    ctx.setPacketHandled(true);
                }
        );
        CHANNEL.registerMessage(
                nextId++,
                HeartmanCrashPacket.class,
                HeartmanCrashPacket::encode,
                HeartmanCrashPacket::decode,
                (msg, ctxSupplier) -> {
                    var ctx = ctxSupplier.get();
                    if (ctx.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                        ctx.enqueueWork(() -> ClientPacketHandlers.handleHeartmanCrash(msg));
                    }
                    ctx.setPacketHandled(true);
                }
        );
    }

    /**
     * Sends msg to this one client in the PLAY_TO_CLIENT direction over the connection reached
     * through player.f_8906_.f_9742_; msg's class has to be one registered above for the channel
     * to encode it.
     */
    public static void sendToPlayer(Object msg, ServerPlayer player) {
        CHANNEL.sendTo(msg, player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }

    /**
     * Sends the same msg object to each player listed by level.m_6907_(), one sendToPlayer call
     * per player; a level with no players sends nothing.
     */
    public static void sendToLevel(Object msg, ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            sendToPlayer(msg, player);
        }
    }
}
