// Stand-in for net.minecraft.server.level.ServerPlayer (the game/library is served by no registry): members the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    protected ServerPlayer() { }
    /** Host hook: the player of a login. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) { }
    /** Host hook: /gamemode survival|creative|adventure|spectator. */
    public void setGameModeName(String mode) { }
    public ServerGamePacketListenerImpl f_8906_;
    public MinecraftServer f_8924_;
    public ServerLevel m_284548_() { throw new UnsupportedOperationException("stand-in"); }
    public PlayerAdvancements m_8960_() { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_8961_() { throw new UnsupportedOperationException("stand-in"); }
    public ResourceKey<Level> m_8963_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_8999_(ServerLevel p0, double p1, double p2, double p3, float p4, float p5) { }
}
