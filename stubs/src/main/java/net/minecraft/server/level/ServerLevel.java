// Stand-in for net.minecraft.server.level.ServerLevel (the game/library is served by no registry): members the mod calls.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    protected ServerLevel() { }
    /** Host hook: a level of the server; the overworld gets the flat terrain, the others are void. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, boolean overworldTerrain) { }
    /** Host hook: one server tick of this level (time, entities). */
    public void tick() { }
    /** Host hook: a player enters this level (login, teleport). */
    public void addPlayer(ServerPlayer player) { }
    /** Host hook: a player leaves this level (logout, teleport). */
    public void removePlayer(ServerPlayer player) { }
    /** Host hook: /time set. */
    public void setDayTime(long time) { }
    public List<ServerPlayer> m_6907_() { throw new UnsupportedOperationException("stand-in"); }
    public MinecraftServer m_7654_() { throw new UnsupportedOperationException("stand-in"); }
    public int m_8767_(ParticleOptions p0, double p1, double p2, double p3, int p4, double p5, double p6, double p7, double p8) { throw new UnsupportedOperationException("stand-in"); }
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> p0) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_8802_(BlockPos p0) { throw new UnsupportedOperationException("stand-in"); }
}
