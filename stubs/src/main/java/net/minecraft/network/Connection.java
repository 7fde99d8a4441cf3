// Stand-in for net.minecraft.network.Connection (the game/library is served by no registry): members the mod calls.
package net.minecraft.network;

import net.minecraft.server.level.ServerPlayer;

public class Connection {
    protected Connection() { }
    public Connection(ServerPlayer player) { }
    /** The player this connection belongs to. */
    public ServerPlayer getPlayer() { throw new UnsupportedOperationException("stand-in"); }
}
