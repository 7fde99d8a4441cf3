// Stand-in for Minecraft's ServerLevel: a level of the server, with its players and its tick (time, block ticks, entities).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    /** Host hook: a level of the server; the overworld gets the flat terrain, the others are void. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, boolean overworldTerrain) {
        super(dimension, overworldTerrain, false);
        this.server = server;
    }

    /** Host hook: one tick of this level: time, due block ticks, then every non-player entity, riders after their vehicle. */
    public void tick() {
        data.gameTime++;
        data.dayTime++;
        List<ScheduledTick> due = new ArrayList<>();
        data.scheduledTicks.removeIf(t -> t.time() <= data.gameTime && due.add(t));
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60713_(t.block())) {
                t.block().tick(state, this, t.pos());
            }
        }
        for (Entity entity : new ArrayList<>(data.entities.values())) {
            if (isHere(entity) && entity.getVehicle() == null) {
                entity.m_8119_();
                new ArrayList<>(entity.getPassengers()).forEach(Entity::rideTick);
            }
            if (!isHere(entity)) {
                drop(entity);
            }
        }
    }

    /** Host hook: a player enters this level (login, teleport). */
    public void addPlayer(ServerPlayer player) {
        if (!data.players.contains(player)) {
            data.players.add(player);
        }
    }

    /** Host hook: a player leaves this level (logout, teleport). */
    public void removePlayer(ServerPlayer player) {
        data.players.remove(player);
    }

    /** Host hook: /time set. */
    public void setDayTime(long time) {
        data.dayTime = time;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Player player : super.m_6907_()) {
            if (player instanceof ServerPlayer serverPlayer) {
                players.add(serverPlayer);
            }
        }
        return players;
    }

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> predicate) {
        List<ServerPlayer> players = m_6907_();
        players.removeIf(p -> !predicate.test(p));
        return players;
    }

    /** Particles draw nothing here; the result is the number of players close enough to see them. */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        Vec3 point = new Vec3(x, y, z);
        int seen = 0;
        for (ServerPlayer player : m_6907_()) {
            if (player.m_20182_().m_82557_(point) < 32.0D * 32.0D) {
                seen++;
            }
        }
        return seen;
    }

    /** A village is where beds are: a bed in the 16-block section of pos or a neighbouring one. */
    public boolean m_8802_(BlockPos pos) {
        int sx = pos.m_123341_() >> 4;
        int sy = pos.m_123342_() >> 4;
        int sz = pos.m_123343_() >> 4;
        for (var entry : data.blocks.entrySet()) {
            if (entry.getValue().m_60734_() instanceof BedBlock) {
                BlockPos bed = BlockPos.m_122022_(entry.getKey());
                if (Math.abs((bed.m_123341_() >> 4) - sx) <= 1 && Math.abs((bed.m_123342_() >> 4) - sy) <= 1
                        && Math.abs((bed.m_123343_() >> 4) - sz) <= 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
