package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The three chat phrases the game answers (J37), said after the start delay. */
class ChatJobsTest {
    @TempDir
    static Path gameDir;

    @Test
    void hiWhoYouAndTheCurseAreAnswered() {
        Game.boot(gameDir, "");
        // A creative player is left alone by the random encounters
        Game.run("/gamemode creative", 0);
        Game.run("wait 1201", 0);

        assertEquals(List.of("[chat] <Steve> hey", "[chat] <Steve> hi", "[chat] hi"), chat(Game.run("hey", 1), Game.run("hi", 1)), "only the known phrases");
        assertEquals(List.of("[chat] <Steve> who you", "[chat] i see you"), chat(Game.run("who you", 1)));

        List<String> lines = Game.run("fuck you", 1);
        assertTrue(lines.contains("[effect] Steve minecraft:blindness 40"), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[spawn] minecraft:lightning_bolt ")), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[sound] minecraft:entity.lightning_bolt.thunder at 0.5 64.0 0.5")), lines.toString());
    }

    @SafeVarargs
    static List<String> chat(List<String>... lines) {
        return java.util.Arrays.stream(lines).flatMap(List::stream).filter(l -> l.startsWith("[chat]")).toList();
    }
}
