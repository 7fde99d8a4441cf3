// Stand-in for net.minecraft.server.players.PlayerList (the game/library is served by no registry): members the mod calls.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    protected PlayerList() { }
    public ServerPlayer m_11259_(UUID p0) { throw new UnsupportedOperationException("stand-in"); }
    public List<ServerPlayer> m_11314_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_240416_(Component p0, boolean p1) { }
}
