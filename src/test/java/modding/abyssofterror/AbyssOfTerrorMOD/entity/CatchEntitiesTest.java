package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The entities that come for the player (J45, J46, J48) and where their catch takes him. */
class CatchEntitiesTest {
    @TempDir
    static Path gameDir;
    static EntityPlay game;
    static ServerLevel overworld;

    @BeforeAll
    static void boot() throws Exception {
        // The one-argument constructor: the mod's own encounters are held off for an hour.
        game = new EntityPlay(gameDir);
        overworld = game.server.m_129783_();
        game.run("/gamemode creative", 0);
    }

    /** Ticks one at a time until a line starting so is printed, at most max ticks; the lines printed. */
    static List<String> waitFor(String start, int max) {
        List<String> lines = new ArrayList<>();
        // Stops after the first tick that prints a matching line; the lines of that tick are
        // included.
        for (int i = 0; i < max && lines.stream().noneMatch(l -> l.startsWith(start)); i++) {
            lines.addAll(game.run("wait 1", 0));
        }
        return lines;
    }

    @Test
    void facelessRunnerClimbsToAPlayerOnAPillarAndCatchesHimToThePillar() {
        // A stone column at y 64-67 with Steve on top at 68, out of reach on foot.
        for (int y = 64; y < 68; y++) {
            game.run("/setblock 0 " + y + " 0 minecraft:stone", 0);
        }
        game.run("/tp 0.5 68 0.5", 0);
        game.summon("faceless_runner", 6.5, 64, 0.5);
        List<String> lines = waitFor("[teleport] Steve to abyssofterror:pillar", 600);
        try {
            assertTrue(lines.contains("[sound] abyssofterror:stepsko at 6.5 64.0 0.5"), lines.toString());
            int built = 0;
            // Counts grass at x 1-2 beside the column across y 64-67; the runner must have built
            // at least 2 blocks.
            for (int y = 64; y < 68; y++) {
                for (int x = 1; x <= 2; x++) {
                    built += overworld.m_8055_(new BlockPos(x, y, 0)).m_60713_(Blocks.f_50440_) ? 1 : 0;
                }
            }
            assertTrue(built >= 2, "grass built up beside the pillar: " + built);
            assertEquals(abyssofterror.PILLAR_DIMENSION, game.steve.m_284548_().m_46472_(), lines.toString());
        } finally {
            // Runs whatever the asserts do, so later tests in the shared game start in the
            // overworld.
            game.steve.m_8999_(overworld, 0.5, 64, 50.5, 0, 0);
        }
    }

    @Test
    void holeJarCatchesWithinItsRangeIntoTheButtonBox() {
        game.run("/tp 100.5 64 0.5", 0);
        // Summoned 8 blocks off; the tp to z 3 below brings it within 5.5, and the catch comes on
        // the next tick.
        HoleJarEntity jar = game.summon("holejar", 100.5, 64, 8.5);
        game.run("wait 20", 0);
        assertFalse(jar.m_213877_(), "8 blocks away: out of its range");
        List<String> lines = game.run("/tp 100.5 64 3", 1);
        assertTrue(jar.m_213877_());
        assertTrue(lines.contains("[sound] abyssofterror:nightmare_chase_see at 100.5 64.0 8.5"), lines.toString());
        BlockPos at = game.steve.m_20183_();
        assertEquals(145, at.m_123342_(), "80 above, in the air: " + lines);
        int buttons = 0;
        // The box runs from 5 below to 4 above Steve's x and z, and from 1 below to 8 above his
        // feet, the floor and roof included.
        for (BlockPos pos : BlockPos.m_121940_(at.m_7918_(-5, -1, -5), at.m_7918_(4, 8, 4))) {
            buttons += overworld.m_8055_(pos).m_60713_(Blocks.f_50124_) ? 1 : 0;
        }
        assertTrue(buttons > 10, buttons + " buttons");
        assertTrue(overworld.m_8055_(at.m_7495_()).m_60713_(Blocks.f_50752_), "a bedrock floor");
        assertTrue(overworld.m_8055_(at.m_6630_(8)).m_60713_(Blocks.f_50752_), "and roof");
    }

    @Test
    void heartmanFiltersChargesWhenStaredAtAndSendsTheCrashPacketWithinFive() {
        game.run("/tp 200.5 64 0.5", 0);
        // Yaw 180 faces away from the heartman at z +12; look 0 0 below turns Steve to face him.
        game.run("look 180 0", 0);
        game.run("/gamemode survival", 0);
        try {
            HeartmanEntity heartman = game.summon("heartman", 200.5, 64, 12.5);
            List<String> lines = game.run("wait 60", 0);
            assertTrue(lines.contains("[shader] minecraft:shaders/post/antialias.json"), lines.toString());
            assertTrue(lines.stream().noneMatch(l -> l.startsWith("[sound] abyssofterror:nightmare_chase_see")), lines.toString());
            // Unlooked at, he keeps his place 12 blocks away through the 60 ticks.
            assertEquals(12.0F, heartman.m_20270_(game.steve), 0.01F, "unlooked at 12 he stands");

            game.run("look 0 0", 0);
            lines = game.run("wait 59", 0);
            assertTrue(lines.stream().noneMatch(l -> l.startsWith("[sound] abyssofterror:nightmare_chase_see")));
            // The chase sound must come on exactly the 60th tick of being stared at, at his own
            // position.
            assertTrue(game.run("wait 1", 0).contains("[sound] abyssofterror:nightmare_chase_see at 200.5 64.0 12.5"));
            lines = waitFor("[packet] HeartmanCrashPacket", 40);
            float distance = heartman.m_20270_(game.steve);
            assertTrue(lines.contains("[packet] HeartmanCrashPacket"), lines.toString());
            // The crash packet must come within 40 ticks, while he is between 1.5 and 5 blocks
            // away.
            assertTrue(distance <= 5.0F && distance > 1.5F, "charged to " + distance);
            // Within 1.5 he halts the game (mode 0): stop here
            heartman.m_146870_();
            assertTrue(game.run("wait 1", 0).contains("[shader] cleared"), "his filter goes with him");
        } finally {
            // Back to creative whatever happens, so later tests do not run with a survival player.
            game.run("/gamemode creative", 0);
        }
    }
}
