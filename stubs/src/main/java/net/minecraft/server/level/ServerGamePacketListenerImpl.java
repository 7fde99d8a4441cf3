// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's game connection on the server (send, disconnect).
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.MinecraftServer;
import standin.Out;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final ServerPlayer player;
    public Connection f_9742_;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.f_9742_ = connection;
        this.player = player;
    }

    /** Sends a vanilla packet to the player's client. */
    public void m_9829_(Packet<?> packet) {
        if (packet instanceof ClientboundStopSoundPacket stop) {
            Out.printTo(player.m_36316_().getName(), "sound", "stop " + stop.getName());
        }
    }

    /** Kicks the player with this reason; the player is logged out. */
    public void m_9942_(Component reason) {
        if (player.f_8906_ != this || !server.m_6846_().isOnline(player)) {
            return;
        }
        Out.printTo(player.m_36316_().getName(), "kick", reason.getString());
        server.m_6846_().logout(player);
    }
}
