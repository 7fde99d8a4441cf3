// Stand-in for net.minecraft.server.level.ServerGamePacketListenerImpl (the game/library is served by no registry): members the mod calls.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    protected ServerGamePacketListenerImpl() { }
    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) { }
    public Connection f_9742_;
    public void m_9829_(Packet<?> p0) { }
    public void m_9942_(Component p0) { }
}
