package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;
import standin.Out;

/** The sounds around the player after the start delay: Herobrine's ambience (J29) and phantom footsteps (J30). */
class AmbientJobsTest {
    @TempDir
    static Path gameDir;
    static MinecraftServer server;
    /** Config lines that put the encounters a creative player meets hours away. */
    static final String QUIET = "[overworld.herobrine]\ndayMinSeconds = 7200\ndayMaxSeconds = 7200\nnightMinSeconds = 7200\n"
            + "nightMaxSeconds = 7200\n[overworld.steveVisitor]\ndayMinSeconds = 14400\ndayMaxSeconds = 14400\n"
            + "nightMinSeconds = 14400\nnightMaxSeconds = 14400\n[overworld.facelessRunner]\ndayMinSeconds = 14400\n"
            + "dayMaxSeconds = 14400\nnightMinSeconds = 14400\nnightMaxSeconds = 14400\n";
    /** The line {@link #ticksUntil} found. */
    static String found;

    @BeforeAll
    static void boot() {
        // Ambience at every chance; Herobrine, the visitor and the runner (who come in any game mode) hours away
        Game.boot(gameDir, "[overworld.ambient]\ndayChancePerCooldown = 1.0\nnightChancePerCooldown = 1.0\n"
                + QUIET);
        server = Game.server;
        // A creative player is left alone by the encounters that hunt; these two play in any game mode
        Launcher.run(server, Launcher.PLAYER, "/gamemode creative");
    }

    /** Ticks until a line starting with one of the prefixes is printed, at most max ticks: the ticks taken, or -1. */
    static int ticksUntil(int max, String... prefixes) {
        // The count starts at 1, so the value returned is the number of ticks taken, including the
        // one that printed the line.
        for (int tick = 1; tick <= max; tick++) {
            // Only lines printed by this tick are scanned; the first matching line is kept in
            // found.
            int mark = Out.lines().size();
            server.tick();
            List<String> lines = Out.lines();
            for (String line : lines.subList(mark, lines.size())) {
                for (String prefix : prefixes) {
                    if (line.startsWith(prefix)) {
                        found = line;
                        return tick;
                    }
                }
            }
        }
        // On -1, found keeps the line of the previous match and is not cleared.
        return -1;
    }

    @Test
    void herobrineAmbienceAtTheStartDelayThenOnlyAfterItsCooldown() {
        Launcher.run(server, Launcher.PLAYER, "/time set day");
        Launcher.run(server, Launcher.PLAYER, "/tp 0.5 64 0.5");
        // At the start delay, or when a running cooldown (at most 9600 t) ends
        assertTrue(ticksUntil(9601, "[sound] abyssofterror:herobrine_ambient") > 0, "a first one");
        assertTrue(found.matches("\\[sound] abyssofterror:herobrine_ambient[1-9] at 0.5 64.0 0.5"), found);
        // By day the next waits 4800-9600 t, though every chance is taken
        int gap = ticksUntil(9601, "[sound] abyssofterror:herobrine_ambient");
        // The gap counts from the tick after the first sound, so a 4800 to 9600-tick wait shows as
        // 4801 to 9601.
        assertTrue(gap >= 4801 && gap <= 9601, "the next after " + gap + " t");
    }

    @Test
    void footstepsOnTheGround6To16AwayNoneWithNoGroundNear() {
        Launcher.run(server, Launcher.PLAYER, "/time set night");
        Launcher.run(server, Launcher.PLAYER, "/setblock 1000 199 1000 minecraft:stone");
        Launcher.run(server, Launcher.PLAYER, "/tp 1000.5 200 1000.5");
        // Steps already begun on the ground end within 45 t
        Launcher.run(server, Launcher.PLAYER, "wait 100");
        // Over 20000 ticks on a lone block with nothing else near, no step sound may come.
        assertEquals(-1, ticksUntil(20000, "[sound] minecraft:block.grass."), "on a lone block in the sky: " + found);

        Launcher.run(server, Launcher.PLAYER, "/time set night");
        Launcher.run(server, Launcher.PLAYER, "/tp 0.5 64 0.5");
        assertTrue(ticksUntil(40000, "[sound] minecraft:block.grass.step at ", "[sound] minecraft:block.grass.break at ") > 0, "footsteps");
        String[] at = found.substring(found.indexOf(" at ") + 4).split(" ");
        // Horizontal distance from the player at 0.5, 0.5; the 6 to 16 range is widened by 2 on
        // each side for the step's spread.
        double distance = Math.hypot(Double.parseDouble(at[0]) - 0.5, Double.parseDouble(at[2]) - 0.5);
        assertTrue(distance >= 4.0 && distance <= 18.0, "6-16 blocks and the step's spread, on the grass: " + found);
        assertEquals("64.0", at[1], found);
    }
}
