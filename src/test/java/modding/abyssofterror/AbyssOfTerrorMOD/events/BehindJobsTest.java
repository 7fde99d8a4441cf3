package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static modding.abyssofterror.AbyssOfTerrorMOD.events.Game.flat;
import static modding.abyssofterror.AbyssOfTerrorMOD.events.Game.spawnedAt;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J18, J19: Heartman and the Hole come behind a survival player. He stands on a lone block just under the build limit
 * (y 309), so the chaos spawner (J13), which takes the spawn gate first, finds no ground and no room in the sky: only
 * its player mirror comes, and turning spectator for a tick sends that away. Ground behind him is laid for each test.
 */
class BehindJobsTest {
    @TempDir
    static Path gameDir;
    /**
     * These are the player's feet, on top of the stone at y 309.
     */
    static final Vec3 FEET = new Vec3(0.5, 310, 0.5);

    @BeforeAll
    static void onTheTower() {
        // 14400 s is 288000 ticks, so these encounters never come within the tests; Herobrine gets
        // half of that, 7200 s.
        String never = "dayMinSeconds = 14400\ndayMaxSeconds = 14400\nnightMinSeconds = 14400\nnightMaxSeconds = 14400\n";
        String minute = "dayMinSeconds = 60\ndayMaxSeconds = 60\nnightMinSeconds = 60\nnightMaxSeconds = 60\n";
        Game.boot(gameDir, "[overworld.herobrine]\n" + never.replace("14400", "7200") + "[overworld.steveVisitor]\n" + never
                + "[overworld.facelessRunner]\n" + never + "[overworld.holeJar]\n" + never
                + "[overworld.heartman]\n" + minute + "dayChance = 1.0\nnightChance = 1.0\n"
                + "[overworld.hole]\n" + minute + "behindDayChance = 1.0\nbehindNightChance = 1.0\n");
        Game.run("/setblock 0 309 0 minecraft:stone", 0);
        Game.run("/tp 0.5 310 0.5", 0);
        Game.run("look 0 0", 0);
    }

    /** Stone (or air) at y 309 where a block's centre lies min..max from the player within 45 degrees behind him, and at y 319 if roofed. */
    static void ground(String block, double min, double max, boolean roofed) {
        // The player faces +z, so behind is z < 0; |x| <= -z keeps within 45 degrees of straight
        // behind. For example, (10, -10) is set and (11, -10) is not.
        for (int x = -33; x <= 33; x++) {
            for (int z = -33; z < 0; z++) {
                double d = Math.hypot(x, z);
                if (d >= min && d <= max && Math.abs(x) <= -z) {
                    Game.run("/setblock " + x + " 309 " + z + " minecraft:" + block, 0);
                    if (roofed) {
                        // The roof goes ten blocks above the ground row.
                        Game.run("/setblock " + x + " 319 " + z + " minecraft:" + block, 0);
                    }
                }
            }
        }
    }

    /** Survival ticks until a line starts with the text (at most the given ticks), sending the player mirror away. */
    static List<String> survive(String until, int ticks) {
        List<String> all = new ArrayList<>();
        // The loop stops after the first tick whose lines, or any earlier ones, start with the
        // text.
        for (int i = 0; i < ticks && all.stream().noneMatch(l -> l.startsWith(until)); i++) {
            List<String> lines = Game.run("wait 1", 0);
            all.addAll(lines);
            if (spawnedAt(lines, "abyssofterror:player_mirror") != null) {
                // A spectator tick sends the player mirror away before it can act, and the player
                // then goes back to survival.
                Game.run("/gamemode spectator", 1);
                Game.run("/gamemode survival", 0);
            }
        }
        return all;
    }

    @Test
    void heartmanComesBehindASurvivalPlayer() {
        // Beyond the reach of the chaos spawner's ground spawns (30.7) and under a roof (no sky for its runner)
        ground("stone", 31.2, 32.6, true);
        try {
            // 12000 creative ticks with no Heartman show that the game mode alone keeps him away.
            List<String> lines = Game.run("/gamemode creative", 12000);
            assertTrue(lines.stream().noneMatch(l -> l.startsWith("[spawn] abyssofterror:heartman")), "none in creative");
            Game.run("/gamemode survival", 0);
            Vec3 heartman = spawnedAt(survive("[spawn] abyssofterror:heartman", 60000), "abyssofterror:heartman");
            assertNotNull(heartman, "no heartman");
            // z < 0 means behind the player; the flat distance is measured from FEET.
            assertTrue(heartman.f_82481_ < 0 && flat(heartman, FEET) >= 18 && flat(heartman, FEET) <= 33, "18-32 behind: " + heartman);
        } finally {
            ground("air", 31.2, 32.6, true);
        }
    }

    @Test
    void aHoleBehindAwardsTheQuestion() {
        // 7.8-9.2 behind: beyond Corrupt Steve's and the Treeman's 3-7, short of the broken man's 10-20
        ground("stone", 7.8, 9.2, false);
        try {
            // The chaos spawner's timer waits at 0 in creative (and the gate reopens); facing away when it first looks
            // in survival it finds nothing, then looks again every 400 ticks: facing away again each time, the spot
            // behind is the hole's own, which looks every 1201 ticks
            List<String> lines;
            int tries = 0;
            // This retries up to 3 times while the chaos spawner's first look still yields its
            // player mirror.
            do {
                Game.run("/gamemode creative", 2500);
                Game.run("look 180 0", 0);
                Game.run("/gamemode survival", 0);
                lines = survive("[spawn]", 1);
            } while (spawnedAt(lines, "abyssofterror:player_mirror") != null && ++tries < 3);
            // Each round is 400 ticks, the spawner's period: 399 facing forward, then 1 facing 180
            // on its tick. Only the 399 forward ticks are kept in lines, and 60 rounds cover about
            // 20 of the hole's 1201-tick periods.
            for (int i = 0; i < 60 && lines.stream().noneMatch(l -> l.startsWith("[spawn] abyssofterror:hole ")); i++) {
                lines = Game.run("look 0 0", 399);
                Game.run("look 180 0", 1);
            }
            Vec3 hole = spawnedAt(lines, "abyssofterror:hole");
            assertNotNull(hole, "no hole");
            assertTrue(hole.f_82481_ < 0 && flat(hole, FEET) >= 7.5 && flat(hole, FEET) <= 9.5, "behind: " + hole);
            assertTrue(lines.contains("[advancement] Steve abyssofterror:question"), lines.toString());
        } finally {
            // The look and the ground are restored because the tower and the game are shared with
            // the other test.
            Game.run("look 0 0", 0);
            ground("air", 7.8, 9.2, false);
        }
    }
}
