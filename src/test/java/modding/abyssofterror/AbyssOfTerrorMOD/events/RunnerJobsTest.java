package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static modding.abyssofterror.AbyssOfTerrorMOD.events.Game.flat;
import static modding.abyssofterror.AbyssOfTerrorMOD.events.Game.spawnedAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J17: the faceless runner takes the player to the Pillar, where beds say no; the floor's runner brings him home. */
class RunnerJobsTest {
    @TempDir
    Path gameDir;

    /** The pillar's blocks within 8 of a spot. */
    static int blocksNear(ServerLevel level, BlockPos spot) {
        int count = 0;
        // A 17-block cube around the spot. Any non-air block counts, so 0 means the pillars are
        // gone.
        for (BlockPos p : BlockPos.m_121940_(spot.m_7918_(-8, -8, -8), spot.m_7918_(8, 8, 8))) {
            count += level.m_8055_(p).m_60795_() ? 0 : 1;
        }
        return count;
    }

    @Test
    void theRunnerTakesThePlayerToThePillarAndTheFloorRunnerBringsHimBack() {
        // The same min and max fix the runner's delay at 30 s.
        Game.boot(gameDir, "[overworld.facelessRunner]\ndayMinSeconds = 30\ndayMaxSeconds = 30\n");
        // The runner comes to a creative player too, whom the other random encounters leave alone
        Game.run("/gamemode creative", 0);
        // The start delay (1200 t), then 30 s
        List<String> lines = Game.until("[spawn] abyssofterror:faceless_runner", 2000);
        Vec3 runner = spawnedAt(lines, "abyssofterror:faceless_runner");
        assertNotNull(runner, lines.toString());
        // Measured flat, within 1.5.
        assertEquals(50, flat(runner, Game.steve.m_20182_()), 1.5, "50 blocks away");
        String spawn = lines.stream().filter(l -> l.startsWith("[spawn] abyssofterror:faceless_runner")).findFirst().orElseThrow();
        // The step sound carries the same " at x y z" tail as the spawn line, so it plays exactly
        // where he stands.
        assertTrue(lines.contains("[sound] abyssofterror:stepsko" + spawn.substring(spawn.indexOf(" at "))), "stepsko where he stands");

        lines = Game.until("[teleport] Steve to abyssofterror:pillar", 2000);
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[teleport] Steve to abyssofterror:pillar")), lines.toString());
        ServerLevel pillar = Game.steve.m_284548_();
        BlockPos landing = Game.steve.m_20183_();
        assertTrue(blocksNear(pillar, landing) > 0, "among the pillars");

        // At night, so the refusal below comes from the pillar, not from daytime.
        Game.run("/time set night", 0);
        Game.run("/setblock " + landing.m_123341_() + " " + (landing.m_123342_() + 10) + " " + landing.m_123343_() + " minecraft:red_bed", 0);
        lines = Game.run("use " + landing.m_123341_() + " " + (landing.m_123342_() + 10) + " " + landing.m_123343_(), 1);
        // Both the chat "no" and the player not sleeping show the refusal.
        assertTrue(lines.contains("[chat] no") && !Game.steve.m_5803_(), "the bed refused: " + lines);

        // A hunter next to him catches him at once: onto the liminal floor, where a runner comes for him
        lines = Game.run("/summon abyssofterror:nightmare_villager", 5);
        // y 300, within 1.5, is the liminal floor.
        assertEquals(300, Game.steve.m_20186_(), 1.5, "on the liminal floor: " + lines);
        lines = Game.until("[teleport] Steve to minecraft:overworld", 6000);
        assertTrue(lines.contains("[teleport] Steve to minecraft:overworld 0.5 64.1 0.5"), lines.toString());
        // Counted in the pillar level kept from earlier, after the player has left it.
        assertEquals(0, blocksNear(pillar, landing), "the pillars cleared");
    }
}
