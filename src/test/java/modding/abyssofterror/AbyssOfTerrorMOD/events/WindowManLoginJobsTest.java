package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The fast Window Man behind the logs around a player who logs in (J12). */
class WindowManLoginJobsTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void boot() throws Exception {
        Game.boot(gameDir, "");
    }

    /** Logs out, logs in and runs the login tick, the only tick that can fire it; the lines printed meanwhile. */
    static List<String> relog() {
        // One tick after login, the only one that can bring him.
        Game.run("logout", 0);
        return Game.run("login Steve", 1);
    }

    @Test
    void loggingInByLogsBringsTheWindowManBehindOneButNotInCreative() {
        // A ring of oak logs, three high, four blocks around the player
        for (int i = -4; i <= 4; i++) {
            Game.fill("minecraft:oak_log", i, 64, -4, i, 66, -4);
            Game.fill("minecraft:oak_log", i, 64, 4, i, 66, 4);
            Game.fill("minecraft:oak_log", -4, 64, i, -4, 66, i);
            Game.fill("minecraft:oak_log", 4, 64, i, 4, 66, i);
        }
        Game.run("/gamemode creative", 0);
        List<String> lines = new ArrayList<>();
        // Twenty tries in creative must bring nothing.
        for (int i = 0; i < 20; i++) {
            lines.addAll(relog());
        }
        assertTrue(lines.stream().noneMatch(l -> l.startsWith("[spawn]")), "creative: none " + lines);

        Game.run("/gamemode survival", 0);
        // Up to 200 survival tries, ending at the first spawn, since each login only has a chance.
        for (int i = 0; i < 200 && lines.stream().noneMatch(l -> l.startsWith("[spawn]")); i++) {
            lines = relog();
        }
        Vec3 at = Game.spawnedAt(lines, "abyssofterror:windowman");
        // The ring's block centres are 4 from the player's block centre
        double ring = Math.max(Math.abs(at.f_82479_ - 0.5), Math.abs(at.f_82481_ - 0.5));
        assertTrue(ring > 4.5 && ring < 7, "just outside the logs: " + at);
    }
}
