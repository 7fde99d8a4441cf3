package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FakeRunnerCloneEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J23: once the fake runner's delay is over, a player sprinting on is rolled back along his trail and a clone runs on. */
class RunnerRollbackJobsTest {
    @TempDir
    Path gameDir;

    @Test
    void aSprintingPlayerIsRolledBackAlongHisTrailWhileHisCloneRunsOn() {
        // No environment events, and the clone's delay is fixed at 60 s.
        Game.boot(gameDir, "[overworld.herobrine]\nenvironmentEventChance = 0.0\n"
                + "[overworld.fakeRunnerClone]\nminSeconds = 60\nmaxSeconds = 60\n");
        ServerPlayer steve = Game.steve;
        ServerLevel level = steve.m_284548_();
        // A tunnel 150 long through bedrock at y 40: no room there for any other encounter, no stone for an abyss miner
        for (int x = -5; x <= 5; x++) {
            for (int y = 37; y <= 43; y++) {
                for (int z = -5; z <= 155; z++) {
                    // An 11 x 7 x 161 block of bedrock around a one-wide, two-high air tunnel at x
                    // 0, y 40-41, z 0 to 150.
                    boolean tunnel = x == 0 && (y == 40 || y == 41) && z >= 0 && z <= 150;
                    level.m_7731_(new BlockPos(x, y, z), (tunnel ? Blocks.f_50016_ : Blocks.f_50752_).m_49966_(), 3);
                }
            }
        }
        // The chaos spawner's mirror takes the shared gate for up to 3300 t, then the 60 s delay runs out by 4500 t
        for (String line : List.of("/tp 0.5 40 0.5", "wait 4600", "/tp 0.5 40 0.5", "look 0 0", "sprint on")) {
            Game.run(line, 0);
        }
        List<FakeRunnerCloneEntity> clones = List.of();
        // Up to 600 ticks of sprinting, stopping at the first clone.
        for (int t = 0; t < 600 && clones.isEmpty(); t++) {
            Game.server.tick();
            clones = level.m_6443_(FakeRunnerCloneEntity.class, steve.m_20191_().m_82400_(250.0D), e -> true);
        }
        assertEquals(1, clones.size(), "a clone where the player was running");
        Vec3 clone = clones.get(0).m_20182_();
        // How far along z the clone is ahead of the player.
        double back = clone.f_82481_ - steve.m_20189_();
        assertTrue(back >= 100.0D && back <= 200.0D, "the player is " + back + " blocks back, clone at " + clone);
        // x stays 0.5: he was moved back along z only.
        assertEquals(0.5D, steve.m_20185_(), 1.0E-6, "on his trail down the tunnel");
    }
}
