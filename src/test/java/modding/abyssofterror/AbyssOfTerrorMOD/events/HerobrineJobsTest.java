package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Herobrine peeking from behind a planks wall (J7) and what staring at him leaves behind (J9). */
class HerobrineJobsTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void boot() throws Exception {
        Game.boot(gameDir, "[overworld.herobrine]\ndayMinSeconds = 10\ndayMaxSeconds = 10\n"
                + "windowDayChance = 0.0\nenvironmentEventChance = 0.0\n");
        Game.run("/gamemode creative", 0);
    }

    @Test
    void theRollPutsHerobrineBehindAPlanksWall() {
        Game.run("/tp 0.5 64 0.5", 0);
        // A ring of planks 7 blocks around the player; dirt where he would stand behind the player
        for (int i = -7; i <= 7; i++) {
            Game.fill("minecraft:oak_planks", i, 64, -7, i, 64, -7);
            Game.fill("minecraft:oak_planks", i, 64, 7, i, 64, 7);
            Game.fill("minecraft:oak_planks", -7, 64, i, -7, 64, i);
            Game.fill("minecraft:oak_planks", 7, 64, i, 7, 64, i);
        }
        Game.fill("minecraft:dirt", 0, 64, -12, 0, 64, -8);
        Game.run("look 0 0", 0);
        Vec3 at = Game.spawnedAt(Game.until("[spawn] abyssofterror:", 4000), "abyssofterror:herobrine");
        // The ring's block centres are 7 from the player's block centre, its outer faces 7.5
        double outside = Math.max(Math.abs(at.f_82479_ - 0.5), Math.abs(at.f_82481_ - 0.5));
        assertTrue(outside > 7.6 && outside < 9.5, "1-2 blocks behind the planks: " + at);
        assertEquals(64.0, at.f_82480_, 0.4, "on the ground");
    }

    @Test
    void staringAtHerobrineMakesHimVanishWithAJumpscareAndATrace() {
        Game.run("/tp 100.5 64 0.5", 0);
        // A wall block a sign could hang on, between him and the player
        Game.run("/setblock 100 64 -9 minecraft:cobblestone", 0);
        Game.run("look 180 0", 0);
        List<String> lines = Game.run("/summon abyssofterror:herobrine 100.5 64 -11.5", 60);
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[sound] abyssofterror:herjumpscare at 100.5 64.0 -11.5")), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[despawn] abyssofterror:herobrine")), lines.toString());
        // One trace of three: a redstone torch where he stood, a sign on the wall, or his sound behind the player
        boolean torch = Game.block(100, 64, -12).m_60713_(Blocks.f_50174_);
        boolean sign = Game.block(100, 64, -8).m_60713_(Blocks.f_50158_);
        boolean sound = lines.stream().anyMatch(l -> l.startsWith("[sound] abyssofterror:herobrine_ambient at 100.5 64.0 "));
        assertEquals(1, (torch ? 1 : 0) + (sign ? 1 : 0) + (sound ? 1 : 0), lines.toString());
    }
}
