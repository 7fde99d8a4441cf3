// Stand-in for Minecraft's LocalPlayer: the client's player, mirroring its server player's position, rotation and level.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
    private final ServerPlayer source;

    public LocalPlayer(ClientLevel level, ServerPlayer source) {
        this.source = source;
        setLevel(level);
    }

    /** Whether this mirrors that server player. */
    public boolean isMirrorOf(ServerPlayer player) {
        return source == player;
    }

    /** Copies the server player's position and rotation; the player is in the given client level. */
    public void mirror(ClientLevel level) {
        setLevel(level);
        m_7678_(source.m_20185_(), source.m_20186_(), source.m_20189_(), source.m_146908_(), source.m_146909_());
        m_5616_(source.m_6080_());
    }
}
