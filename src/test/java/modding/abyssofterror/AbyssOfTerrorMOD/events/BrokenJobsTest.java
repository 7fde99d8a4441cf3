package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static modding.abyssofterror.AbyssOfTerrorMOD.events.Game.flat;
import static modding.abyssofterror.AbyssOfTerrorMOD.events.Game.spawnedAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J21, J22: past day time 24000 a survival player meets the broken jar or the broken hole, 40 blocks away. */
class BrokenJobsTest {
    @TempDir
    static Path gameDir;
    static final Vec3 SPAWN = new Vec3(0.5, 64, 0.5);
    static List<String> jar;
    static List<String> hole;
    /**
     * These are the lines of each guest's first survival tick at day time 20000, when neither
     * broken one may come.
     */
    static final List<String> early = new ArrayList<>();

    /**
     * Each comes at a player's first check (75%: the jar, else 75%: the hole), so newcomers come one by one until
     * both came. A newcomer waits out the start delay as a spectator (nothing of his runs, and the server-wide spawn
     * gate reopens), then has two survival ticks, long before the chaos spawner's first pick; turned spectator again,
     * he sends either away, and leaves. Steve watches as a spectator: his client shows what reaches the level.
     */
    @BeforeAll
    static void newcomersMeetBoth() {
        Game.boot(gameDir, "");
        Game.run("/gamemode spectator", 0);
        // Guests keep coming, up to 20, until both the jar and the hole have been seen.
        for (int i = 0; i < 20 && (jar == null || hole == null); i++) {
            String name = "Guest" + i;
            Game.run("login " + name, 0);
            Game.run("as " + name + " /gamemode spectator", 2500);
            // The first survival tick falls at day time 20000; the two ticks after it run past
            // 24000, at 30000.
            Game.run("/time set 20000", 0);
            early.addAll(Game.run("as " + name + " /gamemode survival", 1));
            Game.run("/time set 30000", 0);
            List<String> lines = Game.run("wait 2", 0);
            // Only the first lines in which each one spawned are kept; later guests do not replace
            // them.
            jar = jar == null && spawnedAt(lines, "abyssofterror:brokenjar") != null ? lines : jar;
            hole = hole == null && spawnedAt(lines, "abyssofterror:brokenhole") != null ? lines : hole;
            // Turning spectator sends the spawned one away before the guest logs out, so the next
            // guest starts clean.
            Game.run("as " + name + " /gamemode spectator", 1);
            Game.run("as " + name + " logout", 0);
        }
    }

    @Test
    void theBrokenJarComesFortyBlocksAwayOnlyPastDay24000() {
        assertTrue(early.stream().noneMatch(l -> l.startsWith("[spawn] abyssofterror:broken")), "none at day time 20000: " + early);
        assertNotNull(jar, "no broken jar");
        // The flat distance from SPAWN must be 40 within one block.
        assertEquals(40, flat(spawnedAt(jar, "abyssofterror:brokenjar"), SPAWN), 1.0);
        assertTrue(jar.contains("[packet] ScreenFilterPacket"), "its filter over the level: " + jar);
    }

    @Test
    void theBrokenHoleComesFortyBlocksAwayWithItsAdvancement() {
        assertNotNull(hole, "no broken hole");
        assertEquals(40, flat(spawnedAt(hole, "abyssofterror:brokenhole"), SPAWN), 1.0);
        // Which guest met the hole varies from run to run, so any guest number is accepted.
        assertTrue(hole.stream().anyMatch(l -> l.matches("\\[advancement\\] Guest\\d+ abyssofterror:fuck")), hole.toString());
    }
}
