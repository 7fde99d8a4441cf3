package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The chaos spawner before the start delay (J13), the way Corrupt Steve and Steve Abyss come at night. */
class ChaosJobsTest {
    static final Set<String> CHAOS = Set.of("windowman", "faceless_runner", "hole", "holejar", "corruptsteve", "treeman",
            "steveabyss", "time", "brokenjar", "brokenhole", "brokenman", "player_mirror", "abyss_miner");

    @TempDir
    static Path gameDir;

    @BeforeAll
    static void boot() throws Exception {
        Game.boot(gameDir, "");
    }

    /** Ticks until the next mod spawn (at most max ticks) and takes the newcomer away before it acts; its type. */
    static String nextSpawn(int max) {
        String line = Game.until("[spawn] abyssofterror:", max).stream()
                .filter(l -> l.startsWith("[spawn] abyssofterror:")).findFirst().orElse(null);
        if (line == null) {
            return null;
        }
        Entity entity = Game.steve.m_284548_().m_6815_(Integer.parseInt(line.split(" ")[2].substring(1)));
        double distance = entity.m_20270_(Game.steve);
        entity.m_146870_();
        return line.split(" ")[1].substring("abyssofterror:".length()) + " " + Math.round(distance);
    }

    static void relog() {
        Game.run("logout", 0);
        Game.run("login Steve", 0);
    }

    @Test
    void beforeTheStartDelayTheChaosSpawnerBringsItsTypesButLeavesCreativeAlone() {
        Game.run("/time set 14000", 0);
        List<String> seen = new ArrayList<>();
        seen.add(nextSpawn(1150));
        assertTrue(seen.get(0) != null && CHAOS.contains(seen.get(0).split(" ")[0]), "within 1150 t of login: " + seen);

        relog();
        Game.run("/gamemode creative", 0);
        assertTrue(Game.run("wait 3000", 0).stream().noneMatch(l -> l.startsWith("[spawn] abyssofterror:")), "creative");
        Game.run("/gamemode survival", 0);

        // One spawn of each type a cycle; logging in again keeps the start delay ahead
        for (int i = 0; i < 100 && seen.stream().filter(s -> s.startsWith("corruptsteve ") || s.startsWith("steveabyss ")).count() < 2; i++) {
            relog();
            Game.run("/time set 14000", 0);
            String type = nextSpawn(1150);
            if (type != null) {
                seen.add(type);
            }
        }
        assertTrue(seen.stream().allMatch(s -> CHAOS.contains(s.split(" ")[0])), seen.toString());
        assertTrue(seen.stream().anyMatch(s -> s.matches("corruptsteve [2-8]")), "3-7 blocks away, to a block centre: " + seen);
        assertTrue(seen.stream().anyMatch(s -> s.matches("steveabyss (1[3-9]|2[0-5])")), "14-24 blocks away, to a block centre: " + seen);
    }
}
