package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;
import standin.Out;

/** Noise from the player's actions brings a Noice, which then hears each new noise (J28). */
class NoiseJobsTest {
    @TempDir
    static Path gameDir;

    /** Runs lines as Steve, then game ticks; the lines printed meanwhile. */
    static List<String> run(int ticks, String... lines) {
        // Copied from this mark, so the caller may add to the result.
        int mark = Out.lines().size();
        for (String line : lines) {
            Launcher.run(Game.server, Launcher.PLAYER, line);
        }
        for (int i = 0; i < ticks; i++) {
            Game.server.tick();
        }
        List<String> printed = Out.lines();
        return new ArrayList<>(printed.subList(mark, printed.size()));
    }

    static boolean noiceSpawned(List<String> lines) {
        return lines.stream().anyMatch(l -> l.startsWith("[spawn] abyssofterror:noice "));
    }

    @Test
    void placeBreakDoorAndChatBringANoiceThatHearsTheSprint() {
        // The door brings no Herobrine, who would take the spawn gate first
        Game.boot(gameDir, "[overworld.doorScare]\ndayChance = 0.0\nnightChance = 0.0\n");
        run(0, "/time set night", "/setblock 3 64 0 minecraft:oak_door");
        // A ring of stone at eye height: no spot far away is in direct line of sight
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // The 8 blocks around the player at y 65; the centre is left open.
                if (dx != 0 || dz != 0) {
                    run(0, "/setblock " + dx + " 65 " + dz + " minecraft:stone");
                }
            }
        }
        String[] loud = {"place 2 64 2 minecraft:stone", "break 2 64 2", "use 3 64 0", "place 2 64 2 minecraft:stone"};
        List<String> lines = run(0, "/gamemode creative");
        // In creative, these same actions and the chat add nothing.
        lines.addAll(run(0, loud));
        lines.addAll(run(1, "psst"));
        assertFalse(noiceSpawned(lines), "a creative player makes no noise: " + lines);

        // Break 8, place 6, door 6, break 8: 28, short of 40; the chat's 15 passes it
        assertFalse(noiceSpawned(run(0, "/gamemode survival", "break 2 64 2", "place 2 64 2 minecraft:stone", "use 3 64 0", "break 2 64 2")));
        // 15 on top of 28 makes 43, past 40.
        lines = run(0, "psst");
        assertTrue(noiceSpawned(lines), lines.toString());
        String[] at = lines.stream().filter(l -> l.startsWith("[spawn] abyssofterror:noice ")).findFirst().orElseThrow().split(" ");
        double distance = Math.hypot(Double.parseDouble(at[4]) - 0.5, Double.parseDouble(at[6]) - 0.5);
        // 18-45 leaves a block or two of slack around the 20-44 range, measured flat from 0.5,
        // 0.5.
        assertTrue(distance >= 18 && distance <= 45, "20-44 blocks: " + distance);

        // 20 t of sprinting make a noise the Noice hears and answers
        String heard = "[sound] abyssofterror:noice_cracking_bones";
        // Standing still brings no answer, so the one below comes from the sprint.
        assertTrue(run(20).stream().noneMatch(l -> l.startsWith(heard)), "standing still");
        assertTrue(run(20, "sprint on").stream().anyMatch(l -> l.startsWith(heard)), "sprinting");
    }
}
