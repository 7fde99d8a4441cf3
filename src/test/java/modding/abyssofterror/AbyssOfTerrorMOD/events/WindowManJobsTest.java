package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.WindowManEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Herobrine roll's Window Man behind a window (J7) and his watch on the player (J11). */
class WindowManJobsTest {
    @TempDir
    static Path gameDir;

    /** The Herobrine roll every 10 s, its window try always taken, no environment event. */
    static final String ROLL = "[overworld.herobrine]\ndayMinSeconds = 10\ndayMaxSeconds = 10\n"
            + "windowDayChance = 1.0\nenvironmentEventChance = 0.0\n";

    @BeforeAll
    static void boot() throws Exception {
        Game.boot(gameDir, ROLL);
        Game.run("/gamemode creative", 0);
    }

    @Test
    void behindAWindowTheWindowManAppearsAndKeepsFacingThePlayer() {
        // A glass wall four blocks high along z 5, from x -7 to 7.
        Game.fill("minecraft:glass", -7, 64, 5, 7, 67, 5);
        // Dirt where Herobrine would stand behind the player
        Game.fill("minecraft:dirt", 0, 64, -12, 0, 64, -8);
        // Yaw 0 faces +z, toward the glass.
        Game.run("look 0 0", 0);
        List<String> lines = Game.until("[spawn] abyssofterror:", 3000);
        Vec3 at = Game.spawnedAt(lines, "abyssofterror:windowman");
        // Between the glass at z 5 and z 7, on the floor at y 64.
        assertTrue(at.f_82481_ > 5 && at.f_82481_ < 7 && Math.abs(at.f_82479_) < 9 && at.f_82480_ == 64, "behind the glass: " + at);

        WindowManEntity man = Game.steve.m_284548_().m_6443_(WindowManEntity.class, Game.steve.m_20191_().m_82400_(16), e -> true).get(0);
        // Steve drops from above: at the end of each tick the Window Man looks at his eyes where they are now
        Game.run("/tp 0.5 70 0.5", 0);
        for (int i = 0; i < 8; i++) {
            Game.run("wait 1", 0);
            Vec3 eyes = Game.steve.m_146892_();
            // A positive dy means the eyes are above him, which gives a negative pitch: eyes 3 up
            // and 4 away give -36.87°.
            double dy = eyes.f_82480_ - (man.m_20186_() + man.m_20192_());
            double flat = Math.hypot(eyes.f_82479_ - man.m_20185_(), eyes.f_82481_ - man.m_20189_());
            assertEquals(-Math.toDegrees(Math.atan2(dy, flat)), man.m_146909_(), 0.01, "tick " + i);
        }
        assertTrue(man.m_6084_());
    }
}
