package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Herobrine behind a closed door the player opens (J10), and the door scare's cooldown. */
class DoorScareJobsTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void boot() throws Exception {
        Game.boot(gameDir, "[overworld.doorScare]\ndayChance = 1.0\nnightChance = 1.0\n");
        Game.run("/gamemode creative", 0);
    }

    @Test
    void openingAClosedDoorShowsHerobrineThereOnceInTheCooldown() {
        // After the start delay, when the lock on the player's view runs
        Game.run("wait 1200", 0);
        Game.run("place 0 64 3 minecraft:oak_door", 0);
        Game.run("look 0 0", 0);
        List<String> lines = Game.run("use 0 64 3", 2);
        Vec3 at = Game.spawnedAt(lines, "abyssofterror:herobrine");
        double fromDoor = Math.hypot(at.f_82479_ - 0.5, at.f_82481_ - 3.5);
        assertTrue(fromDoor >= 0.9 && fromDoor <= 2.2 && at.f_82480_ < 64.5, "by the door, on the ground: " + at);
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[sound] abyssofterror:herjumpscare at ")), lines.toString());
        for (String effect : List.of("blindness 20", "slowness 20", "weakness 20")) {
            assertTrue(lines.contains("[effect] Steve minecraft:" + effect), effect + " " + lines);
        }
        assertTrue(Game.run("wait 20", 0).stream().anyMatch(l -> l.startsWith("[despawn] abyssofterror:herobrine")));

        // Closed again and opened within the cooldown: nothing
        Game.run("use 0 64 3", 1);
        lines = Game.run("use 0 64 3", 40);
        assertTrue(lines.stream().noneMatch(l -> l.startsWith("[spawn]") || l.contains("herjumpscare")), lines.toString());
    }
}
