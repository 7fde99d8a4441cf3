// Stand-in for Minecraft's ServerPlayer: a logged-in player (game mode, teleports across levels, messages, respawn point).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private static final Set<String> GAME_MODES = Set.of("survival", "creative", "adventure", "spectator");

    public ServerGamePacketListenerImpl f_8906_;
    public MinecraftServer f_8924_;
    private PlayerAdvancements advancements;
    private BlockPos respawnPosition;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;

    /** Host hook: the player of a login, standing at the level's spawn. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
    }

    /** Host hook: /gamemode survival|creative|adventure|spectator. */
    public void setGameModeName(String mode) {
        if (!GAME_MODES.contains(mode)) {
            throw new IllegalArgumentException("Unknown game mode: " + mode);
        }
        gameMode = mode;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public PlayerAdvancements m_8960_() {
        if (advancements == null) {
            advancements = new PlayerAdvancements(this);
        }
        return advancements;
    }

    /** The bed the player last slept in, or null. */
    public BlockPos m_8961_() {
        return respawnPosition;
    }

    public ResourceKey<Level> m_8963_() {
        return respawnDimension;
    }

    @Override
    public boolean startSleepInBed(BlockPos pos) {
        if (!super.startSleepInBed(pos)) {
            return false;
        }
        respawnPosition = pos;
        respawnDimension = m_9236_().m_46472_();
        return true;
    }

    @Override
    public void m_6021_(double x, double y, double z) {
        m_8999_(m_284548_(), x, y, z, m_146908_(), m_146909_());
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (m_5803_()) {
            m_5796_();
        }
        ServerLevel old = m_284548_();
        m_7678_(x, y, z, yRot, xRot);
        m_20334_(0.0D, 0.0D, 0.0D);
        f_19789_ = 0.0F;
        if (level != old) {
            old.removePlayer(this);
            setLevel(level);
            level.addPlayer(this);
        }
        report("teleport", name() + " to " + level.m_46472_().m_135782_() + " " + num(x) + " " + num(y) + " " + num(z));
    }

    @Override
    public void m_213846_(Component message) {
        // Only reports the text here, unlike Minecraft, which sends the message to the player's
        // client.
        report("chat", message.getString());
    }
}
