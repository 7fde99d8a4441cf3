package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NightmareVillagerEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** J17: the runner's catch lands the player on a pillar bridge; the hunter comes along a bridge, and stays on a pad with none. */
class PillarJobsTest {
    @TempDir
    Path gameDir;
    MinecraftServer server;

    /** Catches the player with a runner summoned beside him (creative keeps the other encounters away). */
    ServerPlayer caught(String name) {
        Launcher.run(server, Launcher.PLAYER, "login " + name);
        Launcher.run(server, name, "/gamemode creative");
        // Summoned at 1.5 64 0.5; five ticks are enough for the catch.
        Launcher.run(server, name, "/summon abyssofterror:faceless_runner 1.5 64 0.5");
        for (int i = 0; i < 5; i++) {
            server.tick();
        }
        ServerPlayer player = server.m_6846_().getPlayerByName(name);
        assertEquals(abyssofterror.PILLAR_DIMENSION, player.m_284548_().m_46472_());
        return player;
    }

    static boolean on(ServerPlayer player, net.minecraft.world.level.block.Block floor) {
        Level level = player.m_284548_();
        BlockPos feet = player.m_20183_();
        // Air at feet and head over the given block: the player stands on it, not inside a block.
        return level.m_8055_(feet).m_60795_() && level.m_8055_(feet.m_7494_()).m_60795_() && level.m_8055_(feet.m_7495_()).m_60713_(floor);
    }

    @Test
    void theCatchLandsOnABridgeAndTheHunterComesAlongItButNotOffItsPad() {
        server = Launcher.boot(gameDir);
        ServerPlayer steve = caught(Launcher.PLAYER);
        assertTrue(on(steve, Blocks.f_50652_), "air at feet and head, cobblestone below: " + steve.m_20183_());

        // Looking east along the bridge out of his pillar's tunnel: the hunter comes 12 blocks and takes him away
        Launcher.run(server, Launcher.PLAYER, "look -90 0");
        // Up to 3000 ticks, stopping as soon as he is on the liminal floor.
        for (int t = 0; t < 3000 && !on(steve, abyssofterror.LIMINAL_FLOOR.get()); t++) {
            server.tick();
        }
        assertTrue(on(steve, abyssofterror.LIMINAL_FLOOR.get()), "on the liminal floor: " + steve.m_20182_());

        // Steve only watches now, so no runner of his takes him home and clears the pillars
        Launcher.run(server, Launcher.PLAYER, "/gamemode spectator");
        // Alex, caught next, looks into the void between the bridges: his hunter's pad has no way off
        ServerPlayer alex = caught("Alex");
        // Yaw -45 lies halfway between -90 (east, along the bridge) and 0.
        Launcher.run(server, "Alex", "look -45 0");
        List<NightmareVillagerEntity> hunters = List.of();
        for (int t = 0; t < 2500 && hunters.isEmpty(); t++) {
            server.tick();
            // Searched each tick within 20 of Alex; the first hunter found ends the loop.
            hunters = alex.m_284548_().m_6443_(NightmareVillagerEntity.class, alex.m_20191_().m_82400_(20.0D), e -> true);
        }
        assertEquals(1, hunters.size());
        Vec3 pad = hunters.get(0).m_20182_();
        // 400 more ticks to see whether he leaves the pad.
        for (int t = 0; t < 400; t++) {
            server.tick();
        }
        Vec3 now = hunters.get(0).m_20182_();
        // Still present, at the same height and within 2.2 of where he was: he may move on the pad
        // but never steps off it.
        assertTrue(!hunters.get(0).m_213877_() && now.f_82480_ == pad.f_82480_ && now.m_82554_(pad) < 2.2D, pad + " -> " + now);
    }
}
