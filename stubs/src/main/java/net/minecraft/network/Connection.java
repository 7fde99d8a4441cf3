// Stand-in for Minecraft's Connection: the link between the server and one player's client (in one process here).
package net.minecraft.network;

import net.minecraft.server.level.ServerPlayer;

public class Connection {
    private final ServerPlayer player;

    public Connection(ServerPlayer player) {
        this.player = player;
    }

    /** The player this connection belongs to. */
    public ServerPlayer getPlayer() {
        return player;
    }
}
