package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Herobrine roll's Window Man ahead of the player in a narrow mine passage (J7). */
class WindowManMineJobsTest {
    @TempDir
    static Path gameDir;

    @Test
    void inANarrowMinePassageTheWindowManStandsOnItsFloorAhead() {
        Game.boot(gameDir, WindowManJobsTest.ROLL);
        Game.run("/gamemode creative", 0);
        Game.run("/tp 0.5 40 0.5", 0);
        Game.run("look 0 0", 0);
        // A passage one wide and two high, from z 0 to 12 at y 40 and 41, in front of a player
        // facing +z.
        Game.fill("minecraft:air", 0, 40, 0, 0, 41, 12);
        List<String> lines = Game.until("[spawn] abyssofterror:windowman", 3000);
        Vec3 at = Game.spawnedAt(lines, "abyssofterror:windowman");
        assertNotNull(at, "no Window Man in the passage");
        // Centred on x and standing on the passage floor; only z is free.
        assertEquals(new Vec3(0.5, 40, at.f_82481_), at);
        // 7 to 11 blocks, plus half a block for the block centre.
        assertTrue(at.f_82481_ >= 7 && at.f_82481_ <= 11.5, "7 to 11 blocks ahead: " + at);
    }
}
