// Stand-in for Minecraft's PlayerList: who is online; login and logout; a player kept by name across logout in one run.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerGamePacketListenerImpl;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<String, ServerPlayer> known = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Logs the player in: a new player at the overworld spawn the first time, else the one that logged out (its
     * position, level and persistent data kept, as a saved player file would keep them).
     */
    public ServerPlayer login(String name) {
        ServerPlayer online = getPlayerByName(name);
        // A second login of an online name returns that player, where Minecraft disconnects the
        // old connection as a duplicate login.
        if (online != null) {
            return online;
        }
        ServerPlayer player = known.get(name);
        if (player == null) {
            UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            ServerLevel overworld = server.m_129783_();
            BlockPos spawn = overworld.m_220360_();
            player = new ServerPlayer(server, overworld, new GameProfile(uuid, name));
            // Placed on the spawn block's centre, where Minecraft scatters new players within the
            // spawn radius.
            player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
            known.put(name, player);
        }
        player.f_8906_ = new ServerGamePacketListenerImpl(server, new Connection(player), player);
        players.add(player);
        ServerLevel level = player.m_284548_();
        level.addPlayer(player);
        m_240416_(Component.m_237113_(name + " joined the game"), false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        if (!players.contains(player)) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_284548_().removePlayer(player);
        players.remove(player);
        m_240416_(Component.m_237113_(player.m_36316_().getName() + " left the game"), false);
    }

    public boolean isOnline(ServerPlayer player) {
        return players.contains(player);
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.m_36316_().getName().equals(name)) {
                return player;
            }
        }
        return null;
    }

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public List<ServerPlayer> m_11314_() {
        return List.copyOf(players);
    }

    /**
     * The overlay flag is ignored, where Minecraft shows overlay messages above the hotbar instead
     * of in chat.
     */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer player : List.copyOf(players)) {
            player.m_213846_(message);
        }
    }
}
