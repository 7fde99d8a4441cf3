package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Out;

/** Time (J58), summoned behind a survival Steve: a class of its own, as the player it kills stays dead. */
class TimeEntityTest {
    /**
     * A per-test directory and game, not a shared one, because Steve is left dead at the end.
     */
    @TempDir
    Path gameDir;

    @Test
    void timeIsFrozenWhileSeenAndUnseenClosesInThreeToFourBlocksAtATimeAndKills() throws Exception {
        EntityPlay game = new EntityPlay(gameDir, "");
        ServerPlayer steve = game.steve;
        game.run("/tp 0.5 64 0.5", 0);
        // Yaw 180 faces -z, so Time, 30 blocks straight ahead at z -29.5, is in view for the 40
        // ticks.
        game.run("look 180 0", 0);
        game.run("/summon abyssofterror:time 0.5 64 -29.5", 0);
        TimeEntity time = steve.m_284548_().m_6443_(TimeEntity.class, steve.m_20191_().m_82400_(64.0D), e -> true).get(0);
        game.run("wait 40", 0);
        assertEquals(new Vec3(0.5, 64, -29.5), time.m_20182_(), "frozen while seen");

        game.run("look 0 0", 0);
        // The mark makes only lines printed after Steve turns his back count for the sound and
        // death checks.
        int mark = Out.lines().size();
        // The list is seeded with the starting distance, so the first recorded jump is measured
        // from 30.
        List<Double> distances = new ArrayList<>(List.of(30.0));
        for (int i = 0; i < 200 && !time.m_213877_(); i++) {
            game.server.tick();
            double distance = time.m_20182_().m_82554_(steve.m_20182_());
            // An exact comparison is used here because Time stands still between jumps, so only a
            // jump changes the distance.
            if (!time.m_213877_() && distance != distances.get(distances.size() - 1)) {
                distances.add(distance);
            }
        }
        // The step into the last entry is left out, and the last distance is checked on its own
        // against 3.
        for (int i = 1; i < distances.size() - 1; i++) {
            double step = distances.get(i - 1) - distances.get(i);
            assertTrue(step > 2.3 && step < 4.7, "3-4 closer, to a block centre: " + distances);
        }
        assertTrue(distances.get(distances.size() - 1) < 3.0, distances.toString());
        List<String> lines = Out.lines().subList(mark, Out.lines().size());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[sound] abyssofterror:noice_xrust")), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[death] Steve")), lines.toString());
        assertFalse(steve.m_6084_());
        assertTrue(time.m_213877_());
    }
}
