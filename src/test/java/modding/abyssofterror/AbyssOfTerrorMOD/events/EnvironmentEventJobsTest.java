package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The Herobrine roll on open ground: an environment event far off (J8), then Herobrine behind the player (J7). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EnvironmentEventJobsTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void boot() throws Exception {
        Game.boot(gameDir, "[overworld.herobrine]\ndayMinSeconds = 10\ndayMaxSeconds = 10\n"
                + "windowDayChance = 0.0\nenvironmentEventChance = 1.0\n");
        Game.run("/gamemode creative", 0);
        Game.run("look 0 0", 0);
    }

    @Test
    @Order(1)
    void onOpenGroundHerobrineStandsEightToTwelveBlocksBehind() {
        Vec3 at = Game.spawnedAt(Game.until("[spawn] abyssofterror:", 3000), "abyssofterror:herobrine");
        assertEquals(0.5, at.f_82479_, 1e-9);
        assertTrue(at.f_82481_ <= -7.5 && at.f_82481_ >= -11.5, "behind a player facing +z: " + at);
    }

    @Test
    @Order(2)
    void everyRollBuildsAnEnvironmentEventTwentyToFortyBlocksAway() {
        // Herobrine has come, so each roll (every 5 s) is an event: altars, pillars, pyramids, trunks or nothing
        Game.run("wait 3000", 0);
        List<Double> built = new ArrayList<>();
        for (int x = -50; x <= 50; x++) {
            for (int z = -50; z <= 50; z++) {
                for (int y = 55; y <= 101; y++) {
                    BlockState state = Game.block(x, y, z);
                    if (state.m_60713_(Blocks.f_50134_) || state.m_60713_(Blocks.f_50074_)
                            || state.m_60713_(Blocks.f_50079_) || state.m_60713_(Blocks.f_50652_)) {
                        built.add(Math.hypot(x + 0.5 - Game.steve.m_20185_(), z + 0.5 - Game.steve.m_20189_()));
                    }
                }
            }
        }
        assertFalse(built.isEmpty(), "netherrack, gold, mossy or plain cobblestone");
        assertTrue(built.stream().allMatch(d -> d >= 13 && d <= 47), "a few blocks around a centre 20-40 away: " + built);
    }
}
