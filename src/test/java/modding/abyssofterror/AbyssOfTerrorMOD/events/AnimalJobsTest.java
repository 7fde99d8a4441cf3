package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** Animals, villagers and boats in the encounters: pig video (J36), stare (J31), empty villages (J32), boats (J38). */
class AnimalJobsTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void boot() {
        // The stare at its longest (600 s from the start delay on) lasts through all the tests in any order
        Game.boot(gameDir, "[overworld.stare]\ndurationSeconds = 600\n");
        // No random encounters in creative; the jobs here run in any game mode
        Game.run("/gamemode creative", 0);
    }

    /** Summons as /summon does; the id of the "[spawn] type #id at" line. */
    static int summon(String type, String at) {
        // The first line printed by /summon is its spawn line.
        String spawn = Game.run("/summon " + type + " " + at, 0).get(0);
        assertTrue(spawn.startsWith("[spawn] " + type + " #"), spawn);
        // In "[spawn] type #id at", the third word is "#id"; the '#' is dropped.
        return Integer.parseInt(spawn.split(" ")[2].substring(1));
    }

    /** The "[entity] #id type x y z yaw pitch" line of `entities` for the entity, split in words. */
    static String[] seen(int id) {
        // The words are [0] "[entity]", [1] "#id", [2] the type, [3] to [5] x y z, [6] the yaw and
        // [7] the pitch.
        return Game.run("entities", 0).stream().filter(l -> l.startsWith("[entity] #" + id + " ")).findFirst()
                .orElseThrow(() -> new AssertionError("#" + id + " not seen")).split(" ");
    }

    @Test
    void killingFreshPigsPlaysThePigVideoOnceTheOneInTwentyComes() {
        List<String> lines = new ArrayList<>();
        // The lines are cleared for each pig, so the checks after the loop see only the last pig's
        // lines. If the chance is one in twenty, 400 pigs all missing has odds of 0.95^400, about
        // 1 in 800 million.
        for (int pigs = 0; pigs < 400 && !lines.contains("[packet] VideoFrameOverlayPacket"); pigs++) {
            lines.clear();
            int pig = summon("minecraft:pig", "3 64 3");
            for (int hit = 0; hit < 10; hit++) {
                lines.addAll(Game.run("attack " + pig, 0));
            }
            lines.addAll(Game.run("wait 1", 0));
        }
        assertTrue(lines.contains("[packet] VideoFrameOverlayPacket"), "no pig video in 400 pigs");
        assertTrue(lines.contains("[sound] abyssofterror:pigsound"), lines.toString());
    }

    @Test
    void duringTheStareAnimalsAndVillagersLookAtThePlayer() {
        Game.run("/tp 0.5 64 0.5", 0);
        // Summoned facing +z (yaw 0), none of them with the player that way
        int[] mobs = {summon("minecraft:pig", "15.5 64 0.5"), summon("minecraft:pig", "-11.5 64 8.5"),
                summon("minecraft:villager", "5.5 64 14.5")};
        Game.run("wait 1300", 0);
        for (int mob : mobs) {
            String[] w = seen(mob);
            double dx = 0.5 - Double.parseDouble(w[3]);
            double dz = 0.5 - Double.parseDouble(w[5]);
            // This uses the same yaw convention as the look command: a player straight toward +z
            // gives atan2(dz, 0) = 90, and 90 - 90 = 0.
            double yawToPlayer = Math.toDegrees(Math.atan2(dz, dx)) - 90.0;
            // The difference is wrapped into -180 to 180: a mob yaw of 350 against -10 gives 360,
            // which wraps to 0.
            double off = ((Double.parseDouble(w[6]) - yawToPlayer) % 360.0 + 540.0) % 360.0 - 180.0;
            assertEquals(0.0, off, 1.0, String.join(" ", w));
        }
    }

    @Test
    void afterTheStartDelayVillagersByABedAreRemovedAndOthersStay() {
        Game.run("/tp 0.5 64 0.5", 0);
        Game.run("place -80 64 -80 minecraft:red_bed", 0);
        int byBed = summon("minecraft:villager", "-78.5 64 -78.5");
        int farFromBeds = summon("minecraft:villager", "80.5 64 80.5");
        List<String> lines = Game.run("wait 1300", 0);
        assertTrue(lines.contains("[despawn] minecraft:villager #" + byBed), "the villager by the bed is removed");
        // The villager far from any bed must still be found by its id in Steve's level.
        assertNotNull(Game.server.m_6846_().getPlayerByName(Launcher.PLAYER).m_284548_().m_6815_(farFromBeds),
                "the one far from beds stays");
    }

    @Test
    void aMonsterGettingIntoABoatBreaksItAndAPigRidesOne() {
        Game.run("/tp 0.5 64 0.5", 0);
        int boat = summon("minecraft:boat", "3 64 3");
        // Corrupt Steve is summoned on the boat's own spot, so he gets into it on the next tick.
        summon("abyssofterror:corruptsteve", "3 64 3");
        List<String> lines = Game.run("wait 1", 0);
        assertTrue(lines.contains("[chat] Good try."), lines.toString());
        assertTrue(lines.contains("[despawn] minecraft:boat #" + boat), lines.toString());

        // A boat falls slower than a pig: the pig in it falls with it
        int fallingBoat = summon("minecraft:boat", "-6 70 -6");
        int pig = summon("minecraft:pig", "-6 70 -6");
        Game.run("wait 10", 0);
        String[] b = seen(fallingBoat);
        String[] p = seen(pig);
        assertTrue(Double.parseDouble(b[4]) > 67.0 && b[3].equals(p[3]) && b[4].equals(p[4]) && b[5].equals(p[5]),
                String.join(" ", b) + " / " + String.join(" ", p));
    }
}
