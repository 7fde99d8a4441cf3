package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;
import standin.Out;

/** The three chat phrases the game answers (J37), said after the start delay. */
class ChatJobsTest {
    @TempDir
    static Path gameDir;

    /** Runs a line as Steve, then game ticks; the lines printed meanwhile. */
    static List<String> run(MinecraftServer server, String line, int ticks) {
        int mark = Out.lines().size();
        Launcher.run(server, Launcher.PLAYER, line);
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        List<String> lines = Out.lines();
        return new ArrayList<>(lines.subList(mark, lines.size()));
    }

    @Test
    void hiWhoYouAndTheCurseAreAnswered() {
        MinecraftServer server = Launcher.boot(gameDir);
        // A creative player is left alone by the random encounters
        run(server, "/gamemode creative", 0);
        run(server, "wait 1201", 0);

        assertEquals(List.of("[chat] <Steve> hey", "[chat] <Steve> hi", "[chat] hi"), chat(run(server, "hey", 1), run(server, "hi", 1)), "only the known phrases");
        assertEquals(List.of("[chat] <Steve> who you", "[chat] i see you"), chat(run(server, "who you", 1)));

        List<String> lines = run(server, "fuck you", 1);
        assertTrue(lines.contains("[effect] Steve minecraft:blindness 40"), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[spawn] minecraft:lightning_bolt ")), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[sound] minecraft:entity.lightning_bolt.thunder at 0.5 64.0 0.5")), lines.toString());
    }

    @SafeVarargs
    static List<String> chat(List<String>... lines) {
        return java.util.Arrays.stream(lines).flatMap(List::stream).filter(l -> l.startsWith("[chat]")).toList();
    }
}
