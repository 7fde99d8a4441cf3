// Stand-in for net.minecraft.server.MinecraftServer (the game/library is served by no registry): members the mod calls.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    protected MinecraftServer() { }
    public void execute(Runnable p0) { }
    public ServerLevel m_129783_() { throw new UnsupportedOperationException("stand-in"); }
    public ServerLevel m_129880_(ResourceKey<Level> p0) { throw new UnsupportedOperationException("stand-in"); }
    public ServerAdvancementManager m_129889_() { throw new UnsupportedOperationException("stand-in"); }
    public PlayerList m_6846_() { throw new UnsupportedOperationException("stand-in"); }
}
