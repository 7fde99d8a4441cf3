package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static modding.abyssofterror.AbyssOfTerrorMOD.events.Game.flat;
import static modding.abyssofterror.AbyssOfTerrorMOD.events.Game.spawnedAt;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J25: a survival player breaking oak logs meets the Treeman after the 8th to 12th; broken stone does not count. */
class TreemanJobsTest {
    @TempDir
    Path gameDir;

    @Test
    void aTreemanComesAfterEightToTwelveOakLogsAndStoneDoesNotCount() {
        Game.boot(gameDir, "");
        // Logs 20 and more blocks away (the fast Window Man looks for logs within 18), all broken before the first
        // tick: the spawn gate is still open, and the noise of breaking has not yet called a Noice
        for (int i = 0; i < 12; i++) {
            Game.run("/setblock " + (20 + 2 * i) + " 64 0 minecraft:oak_log", 0);
            Game.run("/setblock " + (20 + 2 * i) + " 64 6 minecraft:stone", 0);
        }
        List<String> lines = new ArrayList<>();
        // Seven logs stay one short of the lowest count of 8, so nothing may spawn yet.
        for (int i = 0; i < 7; i++) {
            lines.addAll(Game.run("break " + (20 + 2 * i) + " 64 0", 0));
        }
        // If stone counted, these 12 breaks on top of 7 logs would pass the highest count of 12.
        for (int i = 0; i < 12; i++) {
            lines.addAll(Game.run("break " + (20 + 2 * i) + " 64 6", 0));
        }
        assertTrue(lines.stream().noneMatch(l -> l.startsWith("[spawn]")), "7 logs and 12 stone: " + lines);

        int logs = 7;
        // One log at a time, stopping at the first spawn; logs then holds how many were broken.
        while (logs < 12 && spawnedAt(lines, "abyssofterror:treeman") == null) {
            lines = Game.run("break " + (20 + 2 * logs++) + " 64 0", 0);
        }
        Vec3 treeman = spawnedAt(lines, "abyssofterror:treeman");
        assertNotNull(treeman, "no treeman after 12 logs");
        assertTrue(logs >= 8, "after the " + logs + "th log");
        // Log number n stands at x 20 + 2(n - 1) + 0.5 = 20 + 2n - 1.5; after 9 logs that is 36.5.
        double distance = flat(treeman, new Vec3(20 + 2 * logs - 1.5, 64, 0.5));
        assertTrue(distance >= 2.2 && distance <= 7.8, "3-7 blocks from the last log: " + distance);
        assertTrue(Game.run("wait 2", 0).contains("[packet] ScreenFilterPacket"), "his filter");
    }
}
